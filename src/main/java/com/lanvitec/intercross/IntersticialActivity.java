/*
 * Full-screen promo screen filled from the string map in CrossIntersticial.app. onCreate hides the
 * title and status bars and inflates the layout. findViews then caches the views, and bindContent
 * copies texts, colors and an image URL into them. onClick either closes the screen or opens a
 * store listing or policy URL, depending on which view id was tapped.
 */
package com.lanvitec.intercross;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class IntersticialActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView bodyView;
    private LinearLayout backgroundLayout;
    private ImageView imageView;
    private Button actionButton;
    private TextView adsLinkView;
    private HashMap<String, String> config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intersticial);

        // Keeps a reference to the static map, which must be filled before launch, because
        // bindContent reads every key from it.
        this.config = CrossIntersticial.app;
        findViews();
        bindContent();
    }

    private void bindContent() {
        this.titleView.setText(this.config.get("titulo"));
        this.bodyView.setText(this.config.get("body"));

        // parseColor takes #RRGGBB, #AARRGGBB or a color name; "#80FF0000" is red at alpha 0x80 =
        // 128 of 255. Any other string throws IllegalArgumentException and ends onCreate.
        this.titleView.setTextColor(Color.parseColor(this.config.get("fuenteColorTitulo")));
        this.bodyView.setTextColor(Color.parseColor(this.config.get("fuenteColorBody")));

        Picasso.with(this).load(this.config.get("img_url")).into(this.imageView);

        this.backgroundLayout.setBackgroundColor(Color.parseColor(this.config.get("fondoColor")));
        this.actionButton.setBackgroundColor(Color.parseColor(this.config.get("botonColor")));
        this.actionButton.setTextColor(Color.parseColor(this.config.get("letrasBotonColor")));
        this.actionButton.setText(this.config.get("botonText"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cerrar) {
            finish();
        } else if (id == R.id.boton) {
            try {
                // The store app scheme is tried first; when nothing handles it, the catch retries
                // as a web URL with the same id, so bundle_id "a.b" ends in details?id=a.b either
                // way.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.config.get("bundle_id"))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.config.get("bundle_id"))));
            }
        } else if (id == R.id.adsLink) {
            // Unlike the store link, this has no fallback, so if no app handles policy_url,
            // startActivity throws ActivityNotFoundException.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.config.get("policy_url")));
            startActivity(browserIntent);
        }
    }

    private void findViews() {
        this.titleView = (TextView) findViewById(R.id.titulo);
        this.bodyView = (TextView) findViewById(R.id.body);
        this.backgroundLayout = (LinearLayout) findViewById(R.id.fondo);
        this.imageView = (ImageView) findViewById(R.id.imagen);
        this.actionButton = (Button) findViewById(R.id.boton);
        this.adsLinkView = (TextView) findViewById(R.id.adsLink);
    }
}
