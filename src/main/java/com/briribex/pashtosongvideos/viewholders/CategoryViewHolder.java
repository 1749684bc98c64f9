/*
 * Holds the name text and image views of one category row, looked up once in the constructor so
 * the adapter can fill them through setText and setImage. The image loads asynchronously through
 * Picasso with the stored activity as context, and the category placeholder shows until the
 * download arrives.
 */
package com.briribex.pashtosongvideos.viewholders;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.models.Category;
import com.squareup.picasso.Picasso;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public View view;
    private TextView nameText;
    private AppCompatActivity context;
    private ImageView imageView;

    public CategoryViewHolder(@NonNull View itemView, AppCompatActivity context, Category category) {
        super(itemView);
        view = itemView;
        this.context = context;
        nameText = view.findViewById(R.id.category_row_name);
        imageView = view.findViewById(R.id.category_row_image);

    }

    public void setText(String name) {
        nameText.setText(name);
    }


    public void setImage(String url) {
        Picasso.with(context).load(url).placeholder(R.drawable.category_placeholder).into(imageView);
    }
}
