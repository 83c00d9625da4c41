/*
 * Binds urgent fundraising projects to RecyclerView cards that show a name, the amount raised, a
 * percentage of the goal and an image from Firebase Storage. onCreateViewHolder inflates a card,
 * onBindViewHolder fills it from the list by position, and getItemCount gives the list size.
 * Amounts and totals are stored as strings and parsed on every bind, so a value that is not
 * numeric throws NumberFormatException there.
 */
package com.dalsario.bindu.foundation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

public class UrgentProjectAdapter extends RecyclerView.Adapter<UrgentProjectAdapter.MyViewHolder>{
    private List<GetterSetterProject> projectsList;
    private Context context;
    /**
     * Points at the bar of the most recently created holder, since each new holder overwrites it.
     */
    ProgressBar pBar;
    /**
     * Overwritten on every bind with the current item's storage reference.
     */
    StorageReference pathReference;
    FirebaseStorage storage= FirebaseStorage.getInstance();

    public UrgentProjectAdapter(Context context, List<GetterSetterProject> projectsList) {
        this.context=context;
        this.projectsList = projectsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.urgent_project_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GetterSetterProject projectItem = projectsList.get(position);
        holder.name.setText(projectItem.getName());
        holder.amount.setText(projectItem.getTk()+" TK");

        int totalToGet=Integer.parseInt(projectItem.getTotal());
        // totals below 100 fall back to a default goal
        if (totalToGet<100)
            totalToGet=200000;

        // Whole-number percentage, truncated. For example, 50000 raised of 200000 gives 25, and
        // 1999 of 200000 gives 0.
        int parcentage=((Integer.parseInt(projectItem.getTk())*100)/totalToGet);
        holder.textViewParcentage.setText(parcentage+" %");
        holder.pBar.setProgress(parcentage);
        // getReferenceFromUrl accepts only Firebase Storage URLs. The image then loads in the
        // background and shows the placeholder until it arrives.
        pathReference = storage.getReferenceFromUrl(projectItem.getUrl());
        GlideApp.with(context)
                .load(pathReference)
                .placeholder(R.drawable.loading_micro)
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return projectsList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,amount,textViewParcentage;
        ImageView imageView;
        ProgressBar pBar;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textViewUrgentName);
            imageView = view.findViewById(R.id.imageViewUrgentProject);
            amount = view.findViewById(R.id.textViewAmount);
            textViewParcentage = view.findViewById(R.id.textViewParcentage);
            pBar = view.findViewById(R.id.pBar);
            // Also copies this bar into the adapter-level pBar field.
            UrgentProjectAdapter.this.pBar = pBar;

        }
    }
}
