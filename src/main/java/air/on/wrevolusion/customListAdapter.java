/*
 * Turns the shared Product list into rows showing a thumbnail, the name rendered as HTML and the
 * price text, and reuses row views the list hands back.
 */
package air.on.wrevolusion;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class customListAdapter extends ArrayAdapter<Product> {

    int resources;
    Context context;
    ArrayList<Product> products;

    public customListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Product> objects) {
        super(context, resource, objects);
        this.products = objects;
        this.resources = resource;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is; a row is inflated only when none is given.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_list_layout, null, true);
        }

        // Find the data item within the Data Source
        Product p = getItem(position);

        // Get the row view (convertView) and populate the components (imageView etc)
        ImageView img = convertView.findViewById(R.id.imageViewVideo);
        // Each call starts the image load again into the row's ImageView, with noimage shown while
        // loading and on failure.
        Picasso.get().load(p.getImage())
                .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                .error(context.getResources().getDrawable(R.drawable.noimage))
                .into(img);

        TextView txtName = convertView.findViewById(R.id.txtName);
        // The name is rendered as HTML, while the second line shows the price text directly.
        txtName.setText(Html.fromHtml(p.getName()));
        TextView txtSlug = convertView.findViewById(R.id.txtSlug);
        txtSlug.setText(p.getPrice());

        // Return the row for the list view
        return convertView;
    }

}
