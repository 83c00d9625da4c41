/*
 * Binds blog posts to blog_item2 rows with the same text fields as the other adapters. It also
 * shows the post image from Firebase Storage when the stored url is long enough, and clears the
 * image otherwise. It reads the caller's list by position, so the list's order is the display
 * order.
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

public class BlogAdapter2 extends RecyclerView.Adapter<BlogAdapter2.MyViewHolder> {
    private Context context;
    private List<GetterSetterBlog> projectsList;
    /**
     * pathReference is overwritten on each bind that loads an image.
     */
    FirebaseStorage storage = FirebaseStorage.getInstance();
    StorageReference pathReference;


    /**
     * View holder class
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per inflated row, including the image view that both branches
         * of the bind use.
         */
        TextView name, headline, description, date;
        ImageView imageView;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textViewBlogger);
            headline = view.findViewById(R.id.textViewHeadLine);
            description = view.findViewById(R.id.textViewDecription);
            date = view.findViewById(R.id.textViewDate);
            imageView = view.findViewById(R.id.imageViewProject);
        }
    }

    public BlogAdapter2(Context context, List<GetterSetterBlog> projectsList) {
        this.context = context;
        this.projectsList = projectsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blog_item2, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1.
        GetterSetterBlog post = projectsList.get(position);

        holder.name.setText(post.getName());
        holder.headline.setText(post.getTitle());
        // Display of time
        holder.date.setText(post.getDate());
        holder.description.setText(post.getDis());

        // Get a reference to a file from its url
        if (post.getUrl().length() >15) {
            // Only urls longer than 15 characters are loaded: a 16-character url goes to Storage,
            // while a 15-character or empty one takes the else branch. getUrl must not return
            // null, because length is called on it. getReferenceFromUrl throws
            // IllegalArgumentException for a url that is not a Cloud Storage address.
            pathReference = storage.getReferenceFromUrl(post.getUrl());

            // Glide shows loading_micro, then a thumbnail at a tenth of full size, before the full
            // image.
            GlideApp.with(context)
                    .load(pathReference)
                    .centerCrop()
                    .fitCenter()
                    .placeholder(R.drawable.loading_micro)
                    .thumbnail(/*sizeMultiplier=*/0.1f)
                    .into(holder.imageView);
        } else {
            // a recycled row may still hold another post's image
            GlideApp.with(context).clear(holder.imageView);
            // clear cancels any pending Glide load for this view, so a late image cannot arrive in
            // the row. Setting null then leaves the view blank.
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {

        // The count follows the list's current size, so an empty list shows no rows.
        return projectsList.size();
    }
}
