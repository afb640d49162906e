/*
 * Shows one drawable resource full-screen. onCreate makes a bare ImageView the content view, then
 * bitmaptoString compresses the image to WebP and Base64-encodes it. It shrinks the image while
 * that text is too long, then displays the decoded final bytes.
 */
package com.obvivio.socks2048;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

public class SplashActivity extends AppCompatActivity {
    public String TAG = "SplashActivity";
    public ImageView imageView ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageView must be assigned before bitmaptoString runs, because the helper writes the
        // final picture into it.
        imageView = new ImageView(this);
        setContentView(imageView);
        bitmaptoString();
    }

    /**
     * 第一步：把图片转换成二进制
     * 第二步：使用Base64将图片转换成字符串
     */

    private String bitmaptoString() {
        String string = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shoe_c_2);
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bStream);
            byte[] bytes = bStream.toByteArray();
            bStream.close();

            string = Base64.encodeToString(bytes, Base64.DEFAULT);
            float scale = 0;
            /**
             * Base64字符串超过3M时缩放图片
             */
            while(string.length() > 3145728){
                scale += 0.1f;
                Bitmap srcBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                Bitmap dstBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(),srcBmp.getHeight(), matrix, true);
                ByteArrayOutputStream baos_1 = new ByteArrayOutputStream();
                dstBmp.compress(Bitmap.CompressFormat.WEBP, 100, baos_1);
                bytes = baos_1.toByteArray();
                baos_1.close();
                dstBmp.recycle();
                string = Base64.encodeToString(bytes, Base64.DEFAULT);
            }

            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            imageView.setImageBitmap(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

}
