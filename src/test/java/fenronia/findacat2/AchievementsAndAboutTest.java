/*
 * Checks two screens. The achievements list is checked by binding single rows of its RecyclerView
 * by hand, and the About screen by its points, address and mail chooser. Preferences are written
 * before start(), so each screen reads them when it is created.
 */
package fenronia.findacat2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class AchievementsAndAboutTest extends GameTestBase {

    /**
     * Builds and binds one row outside any layout pass. View type 0 is used for every position,
     * and one row view holds both the open and the closed layout.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        // Lets the image loads posted during binding finish, so the icon's drawable is set before
        // the checks.
        settle();
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsOpenAchievementsWithIconAndClosedOnesWithoutIt() {
        // Marks a_10 and a_end5 as earned. Of the 51 rows, row 50 (the fifth ending) is then open
        // and row 1 (20 cats) is closed.
        achievements().edit().putBoolean("a_10", true).putBoolean("a_end5", true).commit();
        AchievementsCode screen = start(AchievementsCode.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(51, list.getAdapter().getItemCount());

        View open = row(list, 50);
        assertEquals(View.VISIBLE, open.findViewById(R.id.layoutOpenAchievement).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.layoutCloseAchievement).getVisibility());
        assertEquals("Fifth ending", text(open, R.id.nameTextView));
        assertEquals("Finish the game five times", text(open, R.id.descriptionTextView));
        assertNotNull(((ImageView) open.findViewById(R.id.imageView)).getDrawable());

        View closed = row(list, 1);
        assertEquals(View.GONE, closed.findViewById(R.id.layoutOpenAchievement).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.layoutCloseAchievement).getVisibility());
        assertEquals("20 cats", text(closed, R.id.nameCloseTextView));
        assertEquals("Find 20 cats", text(closed, R.id.descriptionCloseTextView));
    }

    @Test
    public void aboutShowsPointsAndMailAndOpensAMailChooser() {
        settings().edit().putInt("points", 7).commit();
        AboutCode screen = start(AboutCode.class);
        assertEquals("- 7 -", ((TextView) screen.findViewById(R.id.pointsTextView)).getText().toString());
        assertEquals(AboutCode.EMAIL_TO, ((TextView) screen.findViewById(R.id.emailTextView)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.kittensImageView)).getDrawable());

        click(screen.findViewById(R.id.sendMailRelativeLayout));
        // The mail link starts a chooser rather than the mail intent itself. The SENDTO intent
        // with the mailto: address is wrapped inside it as EXTRA_INTENT.
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + AboutCode.EMAIL_TO, mail.getDataString());
    }
}
