package jp.valraren.android.apli.sound.effect.hpapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class TitleActivity extends Activity implements Animation.AnimationListener {

    private Context mContext;
    private ImageView mTitleLogo;


    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.title);

        mContext = getApplicationContext();
    }

    /**
     * Runs when the window gains focus, so the logo is decoded again and the animation restarted
     * each time; losing focus leaves the fade alone. Sizing is deferred to this point rather than
     * onCreate.
     */
    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        Bitmap bitmapLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.opening_01);
        bitmapLogo = BitmapProcessingUtil.resizeBitmapMatchToHeight(mContext, bitmapLogo);

        mTitleLogo = (ImageView) findViewById(R.id.TitleActivityLogoImage);
        mTitleLogo.setImageBitmap(bitmapLogo);

        // The fade animation is loaded from R.layout.fadein_fadeout, and this activity is the
        // listener so that the end of the fade triggers navigation.
        Animation fadeInOut = AnimationUtils.loadAnimation(mContext, R.layout.fadein_fadeout);
        fadeInOut.setAnimationListener(this);

        // 開始
        mTitleLogo.setVisibility(View.VISIBLE);
        mTitleLogo.startAnimation(fadeInOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Hides the logo and moves to MainActivity once the fade completes. Focus regained mid-fade
     * starts the fade again in place of the running one.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // 非表示
        mTitleLogo.setVisibility(View.GONE);
        nextView();
    }

    /**
     * Finishes the title screen so that Back from MainActivity does not return here.
     */
    private void nextView() {

        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();

    }

}
