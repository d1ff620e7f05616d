/*
 * Standalone test screen, extending the framework Activity directly rather than BaseActivity, that
 * wires three controls from activity_test. A RipplesButton and a RippleView each show a long toast
 * when tapped. A plain Button makes the CachedImageView load an image from a fixed web address.
 */
package com.privonex.health.hp.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.imageview.CachedImageView;

public class TestClass extends Activity {

    /**
     * Kept as a field so the plain button's click listener can reach the image view after onCreate
     * returns.
     */
    public CachedImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        imageView = (CachedImageView)findViewById(R.id.imageView2);
        RipplesButton ripplesButton = findViewById(R.id.ccc);
        ripplesButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(TestClass.this, "HIa...ripplesButton ", Toast.LENGTH_LONG).show();
            }

        });

        RippleView ripplesButton1 = findViewById(R.id.more);
        // Sets the double ripple style before the click listener, so taps on this view show it.
        ripplesButton1.setRippleType(RippleView.RippleType.DOUBLE);
        ripplesButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(TestClass.this, "HIa...", Toast.LENGTH_LONG).show();
            }

        });

        Button button = (Button)findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imageView.loadImage("https://www.nixplay.com/images/general/icon-error.2a2c4c99.png", 1);
            }
        });
    }
}
