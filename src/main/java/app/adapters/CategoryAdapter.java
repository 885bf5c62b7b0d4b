/*
 * Binds a list of categories to item views. Each view shows an image fetched with Picasso from
 * ImageConfig.BASE_URL joined to the category's image path, plus the category name. Tapping the
 * view's container starts PostsByCategoryActivity with the category id under the extra "id".
 * Recycled views are reused, and only their contents and click listener are bound again.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsanex.ThoughtsSad.R;
import com.jalsanex.ThoughtsSad.activity.PostsByCategoryActivity;

import api.ImageConfig;
import models.Category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories = new ArrayList<>();

    public CategoryAdapter(Context context, List<Category> categories) {
        // The caller's list is kept as given, so changes the caller makes to it show up in
        // getCount and getView.
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Inflation only happens when there is no recycled view to reuse.
            view = inflater.inflate(R.layout.item_category, null);
        }

        ImageView imageView = view.findViewById(R.id.grid_item_image);
        String imagePath = ImageConfig.BASE_URL + categories.get(i).getImage();
        // The launcher icon stays in place until the download finishes.
        Picasso.with(context).load(imagePath).placeholder(R.drawable.ic_launcher).into(imageView);

        TextView txtName = view.findViewById(R.id.txtNameCat);
        txtName.setText(categories.get(i).getName());

        LinearLayout llCategorys = view.findViewById(R.id.llCategorys);
        // The listener is replaced on every bind, so a recycled view opens the category now at
        // position i and not the one it first showed.
        llCategorys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read when the tap happens, not when the view is bound.
                int id = categories.get(i).getId();
                Intent intent = new Intent(context, PostsByCategoryActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });

        return view;
    }
}
