package s;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for the big-picture style: androidx.core's NotificationCompat.BigPictureStyle.
 */
public class m_2 extends NotificationCompat.BigPictureStyle {
    public m_2 e(Bitmap picture) {
        bigPicture(picture);
        return this;
    }
}
