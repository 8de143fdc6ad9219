// Stand-in for eu.janmuller.android.simplecropimage.CropImage (a crop-image library shipped as
// source, not served): shows the picture at the "image-path" extra, turned upright when
// "rotateImg" asks for it and cut to the largest centred part of the "aspectX":"aspectY" shape.
// OK saves it over the same path and returns the path under "image-path"; Cancel returns nothing.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImage extends Activity {
    public static final String IMAGE_PATH = "image-path";

    private String imagePath;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra(IMAGE_PATH);
        Bitmap picture = imagePath != null ? BitmapFactory.decodeFile(imagePath) : null;
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (intent.getBooleanExtra("rotateImg", false)) {
            picture = upright(picture);
        }
        // The crop is fixed at the centred aspectX:aspectY part. The library's CropImage instead
        // shows a box that the user can move and resize, and it also reads extras such as outputX,
        // outputY and scale, which this stub ignores.
        cropped = crop(picture, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));

        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        Button discard = new Button(this);
        discard.setText(android.R.string.cancel);
        discard.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(save);
        layout.addView(discard);
        setContentView(layout);
    }

    private void save() {
        Bitmap.CompressFormat format = imagePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(format, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, imagePath));
        finish();
    }

    /** Turns a camera picture by the orientation its file records. */
    private Bitmap upright(Bitmap picture) {
        int degrees;
        try {
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return picture;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
    }

    /** The largest centred part of the picture in the aspectX:aspectY shape; all of it without one. */
    private static Bitmap crop(Bitmap picture, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return picture;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        if ((long) width * aspectY > (long) height * aspectX) {
            width = (int) ((long) height * aspectX / aspectY);
        } else {
            height = (int) ((long) width * aspectY / aspectX);
        }
        return Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
    }
}
