/*
 * Hosts the game's menu and main fragments in one full-screen container and owns the app's shared
 * audio: looping background music plus a SoundPool of effect sounds. onCreate runs in order:
 * window setup, permission request, screen metrics and fonts, audio, ad manager, fragments, then
 * first-launch bookkeeping and an analytics event. The fragments switch between each other through
 * showMainFragment and showMenuFragment, and they play sounds through the play* methods. Pausing
 * and resuming the activity pauses and restarts the music, and destroying it releases audio and
 * ends the process.
 */
package com.obvivio.socks2048;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.game.AdManager;
import app.game.AppPrefs;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MenuActivity extends AppCompatActivity {
    public static final int REQUEST_READ_PHONE_STATE = 9002;
    public static final String IS_FIRST_PLAY = "is_first_play";
    public static String TAG = "MenuActivity";
    /**
     * Filled with getRealMetrics, so it covers the whole display, including any system bar areas.
     */
    public DisplayMetrics dm;
    public Typeface typeface;
    public MediaPlayer mediaPlayer;
    public SoundPool mSoundPool;
    /**
     * Volumes in the 0–1 range used by MediaPlayer and SoundPool, read from prefs with a default
     * of 0.4.
     */
    public float mMusicVolume;
    public float mSoundVolume;
    /**
     * SoundPool sample IDs returned by load(). They stay 0 if loading throws before their asset is
     * reached.
     */
    public int mClickSoundId;
    public int moveSoundId;
    public int mergeSoundId;
    public int mergeMaxSoundId;
    public int mYouGetSoundId;
    public int mYouWinSoundId;

    /**
     * Created in onCreate after the audio. ImageDragListener and others check it for null before
     * moving its banner.
     */
    public AdManager mMintegralAdsManager;
    public FragmentManager mFragmentManager;
    public MainFragment mainFragment;
    public MenuFragment menuFragment;
    public static final int RC_SIGN_IN = 9001;
    public RelativeLayout menuLayout;
    public Typeface csbTF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initFragment calls setContentView, because requestWindowFeature only
        // works before content is set.
        fullScreen();
        applyPermission();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        typeface = Typeface.createFromAsset(this.getResources().getAssets(), "americantypewriterbold.ttf");
        csbTF = Typeface.createFromAsset(TApplication.instance.getResources().getAssets(), "ClearSans-Bold.ttf");
        initMusic();
        mMintegralAdsManager = new AdManager(this);
        initFragment();
        Bundle bundle;
        FirebaseAnalytics fa;
        Date date;
        SimpleDateFormat dateFormat;
        // The preference defaults to true, so a missing key counts as a first play. This branch
        // seeds both item counts to 10 and logs a new-user event with the install time.
        if (AppPrefs.getBoolean(IS_FIRST_PLAY, true)) {//是新游戏
            try {
                // Both the key name and the "false" value go through AppUtils.crypt and Base64
                // NO_WRAP (no line breaks). Any failure is only printed and startup continues.
                String isFirstPlayBase64Key = Base64.encodeToString(AppUtils.crypt(IS_FIRST_PLAY.getBytes(), AppUtils.getCryptKey(TApplication.instance)), Base64.NO_WRAP);
                String isFirstPlayBase64 = Base64.encodeToString(AppUtils.crypt((false + "").getBytes(), AppUtils.getCryptKey(TApplication.instance)), Base64.NO_WRAP);
                SharedPreferences.Editor editor = TApplication.instance.getSharedPreferences(TApplication.instance.getPackageName(), MODE_PRIVATE).edit();
                editor.putString(isFirstPlayBase64Key, isFirstPlayBase64);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppPrefs.putInt("sp_exchange_count", 10);
            AppPrefs.putInt("sp_delete_count", 10);
            bundle = new Bundle();
            date = new Date();
            // The analytics event name combines the device SDK level and
            // AppUtils.getEventSuffix(). The bundle carries a local timestamp in yyyy-MM-dd
            // HH:mm:ss form.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            bundle.putString("BCF_F_I_Time", dateFormat.format(date));
            fa = FirebaseAnalytics.getInstance(TApplication.instance);
            fa.logEvent("BCF_N_U_" + Build.VERSION.SDK_INT + "_" + AppUtils.getEventSuffix(), bundle);
        } else { // 老游戏
            bundle = new Bundle();
            date = new Date();
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            bundle.putString("BCF_Play_Time", dateFormat.format(date));
            fa = FirebaseAnalytics.getInstance(TApplication.instance);
            fa.logEvent("BCF_U_A_" + Build.VERSION.SDK_INT + "_" + AppUtils.getEventSuffix(), bundle);
        }
    }

    private void applyPermission() {
        //判断ContextCompat.checkSelfPermission()权限是否被授权，如果没有授权，即!=PackageManager.PERMISSION_GRANTED
        if (ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(MenuActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    private void fullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Builds the single RelativeLayout container in code and stacks both fragments in it. The main
     * fragment is added hidden, so the menu shows first.
     */
    private void initFragment() {
        menuLayout = new RelativeLayout(this);
        menuLayout.setId(View.generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuLayout.setLayoutParams(lp);
        setContentView(menuLayout);
        mFragmentManager = getSupportFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Fragments restored from saved state are replaced by the new pair.
        for (Fragment fragment : mFragmentManager.getFragments()) {
            transaction.remove(fragment);
        }
        menuFragment = new MenuFragment();
        mainFragment = new MainFragment();
        transaction.add(menuLayout.getId(), menuFragment).add(menuLayout.getId(), mainFragment).addToBackStack(null).hide(mainFragment).commit();
    }

    /**
     * Prepares music synchronously from an asset and loads six effect samples. Any exception is
     * only printed. If one asset fails, that sample and all later ones in the list stay unloaded.
     */
    private void initMusic() {
        mMusicVolume = AppPrefs.getFloat("sp_music_volume", 0.4f);
        mSoundVolume = AppPrefs.getFloat("sp_sound_volume", 0.4f);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(mMusicVolume, mMusicVolume);
        try {
            AssetFileDescriptor afd = getAssets().openFd("ts_bgm_5.aac");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            // Restarts playback on completion, which keeps the background track looping.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        int voiceNum = 3, listener = 4;
        AudioAttributes abs = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
        // Seven streams at most. When all are busy, SoundPool stops a lower-priority stream, so
        // the win and get sounds outrank clicks.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(voiceNum + listener)
                .setAudioAttributes(abs)
                .build();
        try {
            AssetFileDescriptor afd = getAssets().openFd("move_cell_n1_05.aac");
            moveSoundId = mSoundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
            afd.close();
            afd = getAssets().openFd("merge_n1_01.aac");
            mergeSoundId = mSoundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 2);
            afd.close();
            afd = getAssets().openFd("merge_max_04.mp3");
            mergeMaxSoundId = mSoundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 2);
            afd.close();

            afd = getAssets().openFd("click_02.aac");
            mClickSoundId = mSoundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), voiceNum);
            afd.close();

            afd = getAssets().openFd("you_get_02.aac");
            mYouGetSoundId = mSoundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), voiceNum + 1);
            afd.close();

            afd = getAssets().openFd("clothing_you_win.aac");
            mYouWinSoundId = mSoundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), voiceNum + 2);
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the game is showing, Back acts like Home and the activity stays alive. From the
        // menu it finishes.
        if (menuFragment.isHidden()) {
            //返回键变Home键，防止退出游戏
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        super.onDestroy();
        System.exit(0);
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Also begins the music on first launch, since onResume follows onCreate.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain because system dialogs and the shade can bring the bars
        // back.
        if (hasFocus) {
            //沉浸式全屏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    /**
     * The grid size must be set on mainFragment before it is shown. The gc call is only a hint to
     * the runtime.
     */
    public void showMainFragment(int squareNum) {
        Runtime.getRuntime().gc();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mainFragment.setSquareNum(squareNum);
        transaction.hide(menuFragment);
        transaction.show(mainFragment);
        transaction.commit();
    }

    public void showMenuFragment() {
        Runtime.getRuntime().gc();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(mainFragment);
        transaction.show(menuFragment);
        transaction.commit();
    }

    public void playMoveSound() {
        mSoundPool.play(moveSoundId, mSoundVolume, mSoundVolume, 2, 0, 1);
    }

    public void playMergeSound() {
        mSoundPool.play(mergeSoundId, mSoundVolume, mSoundVolume, 2, 0, 1);
    }

    public void playMergeMaxSound() {
        mSoundPool.play(mergeMaxSoundId, mSoundVolume, mSoundVolume, 2, 0, 1);
    }

    public void playClickSound() {
        mSoundPool.play(mClickSoundId, mSoundVolume, mSoundVolume, 1, 0, 1);
    }

    public void playYouGetSound() {
        // Higher play priorities protect the reward sounds: win 5, get 4, move/merge 2, click 1.
        mSoundPool.play(mYouGetSoundId, mSoundVolume, mSoundVolume, 4, 0, 1);
    }

    public void playYouWinSound() {
        mSoundPool.play(mYouWinSoundId, mSoundVolume, mSoundVolume, 5, 0, 1);
    }
}
