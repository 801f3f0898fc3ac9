/*
 * Full-screen promotion whose texts, colors, image and links come from the static map
 * CrossIntersticialInterior.app, using the same layout as the sibling interstitial activities.
 * onCreate prepares a title-less full-screen window; findViews then caches the widgets and
 * bindContent applies the map values. onClick branches on the tapped view's id to finish, open the
 * store listing for bundle_id, or view policy_url.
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

public class IntersticialActivityInterior extends AppCompatActivity implements View.OnClickListener {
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

        // Has to be called before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intersticial);

        // Reference to a static map; it must hold every key that bindContent and onClick read
        // before this activity starts.
        this.config = CrossIntersticialInterior.app;
        findViews();
        bindContent();
    }

    private void bindContent() {
        this.titleView.setText(this.config.get("titulo"));
        this.bodyView.setText(this.config.get("body"));

        // Each color string must be one parseColor can read, e.g. "#000000" is opaque black;
        // anything else throws IllegalArgumentException and stops onCreate.
        this.titleView.setTextColor(Color.parseColor(this.config.get("fuenteColorTitulo")));
        this.bodyView.setTextColor(Color.parseColor(this.config.get("fuenteColorBody")));

        // The image loads asynchronously and reaches imageView later.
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
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.config.get("bundle_id"))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.config.get("bundle_id"))));
            }
        } else if (id == R.id.adsLink) {
            // There is no catch here, so a policy_url that no app can open throws.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.config.get("policy_url")));
            startActivity(browserIntent);
        }
    }

    /**
     * Each cast assumes the layout has that id with that widget type; a missing id leaves the
     * field null, and bindContent fails on it.
     */
    private void findViews() {
        this.titleView = (TextView) findViewById(R.id.titulo);
        this.bodyView = (TextView) findViewById(R.id.body);
        this.backgroundLayout = (LinearLayout) findViewById(R.id.fondo);
        this.imageView = (ImageView) findViewById(R.id.imagen);
        this.actionButton = (Button) findViewById(R.id.boton);
        this.adsLinkView = (TextView) findViewById(R.id.adsLink);
    }
}
