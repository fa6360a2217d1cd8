/*
 * Feeds a grid of 495 level cells, each showing a lock, open lock or current-level icon with its
 * 1-based number, built once from the saved progress bytes.
 */
package fenronia.findacat2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fenronia.findacat2.Utils.CatsUtils;
import fenronia.findacat2.Utils.Constants;

public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final int [] imagesIds;

    private int currentLevelId = 0; // id текущего уровня (от 0 до 494)

    public ImageAdapter(Context context) {
        this.context = context;
        // progress must hold at least 495 entries or the loop below throws.
        imagesIds = new int[Constants.CATS_COUNT]; // видимый уровень == индекс элемента массива + 1
        byte[] progress = CatsUtils.getProgress(context);

        for (int i = 0; i < Constants.CATS_COUNT; i++) {
            if (progress[i] == 0) {
                imagesIds[i] = R.drawable.lock;
            }
            else {
                imagesIds[i] = R.drawable.open_lock;
            }

            // The current level is the first locked one after a level saved as 1, or level 0 when
            // it is locked. For example, progress 1,1,0,... marks index 2, shown as "3". If no
            // cell qualifies, currentLevelId stays 0; if several do, the last one wins.
            if ((i != 0) && (progress[i] == 0) && (progress[i - 1] == 1)
            || ((i == 0) && (progress[i] == 0))) {
                imagesIds[i] = R.drawable.current_level;
                currentLevelId = i;
            }
        }
    }

    public int getCurrentLevelId() {
        return currentLevelId;
    }

    @Override
    public int getCount() {
        return imagesIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer.
        return imagesIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a null view is inflated; a recycled one keeps its layout and just gets a new image
        // and number.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cellgrid, parent, false);
        }

        ImageView imageView = view.findViewById(R.id.imagepart);
        imageView.setImageResource(imagesIds[position]);

        TextView textView = view.findViewById(R.id.textpart);
        textView.setText(String.valueOf(position + 1));

        return view;

    }
}
