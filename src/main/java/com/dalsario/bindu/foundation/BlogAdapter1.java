/*
 * A text-only adapter for the blog list: it inflates blog_item1 and binds each GetterSetterBlog's
 * name, title, date and description, without loading any image. It keeps the caller's list object
 * and reads it by position when binding, so the list's order is the display order.
 */
package com.dalsario.bindu.foundation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BlogAdapter1 extends RecyclerView.Adapter<BlogAdapter1.MyViewHolder> {
    Context context;
    private List<GetterSetterBlog> projectsList;



    /**
     * View holder class
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per inflated row. blog_item1 must contain all four ids, or the
         * missing field is null and setting its text fails.
         */
        TextView name, headline, description, date;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textViewBlogger);
            headline = view.findViewById(R.id.textViewHeadLine);
            description = view.findViewById(R.id.textViewDecription);
            date = view.findViewById(R.id.textViewDate);
        }
    }

    public BlogAdapter1(Context context, List<GetterSetterBlog> projectsList) {
        this.context = context;
        this.projectsList = projectsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blog_item1, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1. Every bind sets all four text fields, so a
        // recycled row never keeps a previous post's text.
        GetterSetterBlog post = projectsList.get(position);

        holder.name.setText(post.getName());
        holder.headline.setText(post.getTitle());
        // Display of time
        holder.date.setText(post.getDate());
        holder.description.setText(post.getDis());


    }

    @Override
    public int getItemCount() {

        // Reflects the list's size at the moment RecyclerView asks.
        return projectsList.size();
    }
}
