/*
 * Shows a list of AchievementEntity items in a RecyclerView using the item_achievement layout.
 * Each row holds an open and a closed sub-layout. onBindViewHolder shows one and hides the other
 * depending on isOpen, and fills only the visible one's views. The adapter keeps the caller's list
 * by reference, so any change to that list must be reported through the RecyclerView notify
 * methods to be shown.
 */
package fenronia.findacat2.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenronia.findacat2.R;
import fenronia.findacat2.entity.AchievementEntity;

public class AchievementsAdapter extends RecyclerView.Adapter<AchievementsAdapter.ViewHolder> {

    private final List<AchievementEntity> achievements;
    private final Context context;

    public AchievementsAdapter(List<AchievementEntity> achievements, Context context) {
        this.achievements = achievements;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The typeface is loaded from the "shrift.otf" asset on each bind and applied to whichever
        // pair of text views is shown.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"shrift.otf");

        AchievementEntity achievementEntity = achievements.get(position);
        if (achievementEntity.isOpen()) {
            // Both layouts have their visibility set in each branch because holders are recycled.
            // A holder last bound to a closed item must have its closed layout hidden again.
            holder.layoutOpenAchievement.setVisibility(View.VISIBLE);
            holder.layoutCloseAchievement.setVisibility(View.GONE);

            // Glide treats the Integer as a drawable resource id. The open branch is the only one
            // that loads an image, so closed rows show no icon.
            Glide
                    .with(context)
                    .load(Integer.valueOf(achievementEntity.getPictureId()))
                    .into(holder.imageView);

            holder.nameTextView.setText(achievementEntity.getName());
            holder.descriptionTextView.setText(achievementEntity.getDescription());

            holder.nameTextView.setTypeface(tf);
            holder.descriptionTextView.setTypeface(tf);

        } else{
            holder.layoutOpenAchievement.setVisibility(View.GONE);
            holder.layoutCloseAchievement.setVisibility(View.VISIBLE);

            holder.nameCloseTextView.setText(achievementEntity.getName());
            holder.descriptionCloseTextView.setText(achievementEntity.getDescription());

            holder.nameCloseTextView.setTypeface(tf);
            holder.descriptionCloseTextView.setTypeface(tf);
        }
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }

    /**
     * Caches the findViewById lookups once per inflated row, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout layoutOpenAchievement;
        private final RelativeLayout layoutCloseAchievement;

        private final ImageView imageView;

        private final TextView nameTextView;
        private final TextView descriptionTextView;

        private final TextView nameCloseTextView;
        private final TextView descriptionCloseTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            layoutOpenAchievement = itemView.findViewById(R.id.layoutOpenAchievement);
            layoutCloseAchievement = itemView.findViewById(R.id.layoutCloseAchievement);

            imageView = itemView.findViewById(R.id.imageView);

            nameTextView = itemView.findViewById(R.id.nameTextView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);

            nameCloseTextView = itemView.findViewById(R.id.nameCloseTextView);
            descriptionCloseTextView = itemView.findViewById(R.id.descriptionCloseTextView);
        }
    }
}
