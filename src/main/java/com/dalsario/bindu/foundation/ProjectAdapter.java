/*
 * RecyclerView adapter that shows each GetterSetterProject as a name plus an image loaded from
 * Firebase Storage with Glide. onCreateViewHolder inflates project_item, MyViewHolder caches its
 * two views, and onBindViewHolder fills them for a position.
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

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.MyViewHolder> {

    /**
     * Overwritten on every bind, so it holds only the reference for the row bound most recently.
     */
    StorageReference pathReference;
    FirebaseStorage storage = FirebaseStorage.getInstance();

    private Context context;
    private List<GetterSetterProject> projectsList;

    public ProjectAdapter(Context context, List<GetterSetterProject> projectsList) {
        this.context = context;
        this.projectsList = projectsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        GetterSetterProject project = projectsList.get(position);
        holder.name.setText(project.getName());

        // getUrl() must be a Firebase Storage URL for getReferenceFromUrl to accept it. Glide
        // shows loading_micro until the image arrives, and the new request replaces whatever image
        // a recycled holder showed.
        pathReference = storage.getReferenceFromUrl(project.getUrl());
        GlideApp.with(context).load(pathReference).placeholder(R.drawable.loading_micro).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The count reads the list as it stands now, so the caller must notify the adapter after
        // changing projectsList.
        return projectsList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView imageView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.textViewName);
            imageView = itemView.findViewById(R.id.imageViewProject);
        }
    }
}
