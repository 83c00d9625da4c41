/*
 * Feeds a RecyclerView with project cards, each showing a name and an image loaded from Firebase
 * Storage. onCreateViewHolder inflates a card, and MyViewHolder looks up its two views once.
 * onBindViewHolder then fills them for each position, turning the project's URL into a storage
 * reference that Glide loads behind a loading placeholder.
 */
package com.dalsario.bindu.foundation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

public class OrganizationProjectAdapter extends RecyclerView.Adapter<OrganizationProjectAdapter.MyViewHolder>{
    FirebaseStorage storage;
    /**
     * Overwritten on every bind, so it holds only the reference of the most recently bound item.
     */
    StorageReference pathReference;
    private Context context;
    private List<GetterSetterProject> projectsList;

    public OrganizationProjectAdapter(Context context, List<GetterSetterProject> projectsList) {
        storage = FirebaseStorage.getInstance();
        this.context = context;
        this.projectsList = projectsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.organization_project_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        GetterSetterProject item = projectsList.get(position);

        holder.name.setText(item.getName());

        // getReferenceFromUrl throws IllegalArgumentException if the stored URL is not a Firebase
        // Storage URL.
        pathReference = storage.getReferenceFromUrl(item.getUrl());
        GlideApp.with(context)
                .load(pathReference)
                .placeholder(R.drawable.loading_micro)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return  projectsList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textViewName);
            imageView = itemView.findViewById(R.id.imageViewProject);
        }
    }
}
