package s;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Stand-in for the notification builder in the form the service uses: fields and short names that
 * a() hands on to androidx.core's NotificationCompat.Builder.
 */
public class o_2 extends NotificationCompat.Builder {
    /** Holds the small icon. */
    public final Notification t = new Notification();
    public final ArrayList<l_2> b = new ArrayList<>();
    public PendingIntent g;
    public int j;
    public String n;
    public int p;
    public int q;
    public boolean u;

    public o_2(Context context, String channelId) {
        super(context, channelId);
    }

    public static CharSequence b(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public o_2 c(CharSequence text) {
        setContentText(text);
        return this;
    }

    public o_2 d(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public o_2 e(Bitmap largeIcon) {
        setLargeIcon(largeIcon);
        return this;
    }

    public o_2 g(m_2 style) {
        setStyle(style);
        return this;
    }

    public Notification a() {
        setSmallIcon(t.icon).setContentIntent(g).setPriority(j).setCategory(n).setColor(p).setVisibility(q).setSilent(u);
        for (l_2 action : b) {
            addAction(action.a);
        }
        return build();
    }
}
