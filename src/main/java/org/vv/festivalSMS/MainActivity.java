/*
 * Runs the main screen: a collapsing header with a paging festival carousel and indicator dots,
 * and three tabbed fragments over a wide background image that pans as the tabs are swiped.
 * onCreate wires the views and listeners, starts loadData and then checks the app signature.
 * loadData builds the festival list on a worker thread and posts it to the handler, whose callback
 * fills the carousel, the dots and the festival fragment. Each carousel page decodes its festival
 * image and runs setPalettes, which sets showColor; the app-bar listener and the tab strip both
 * tint with showColor.
 */
package org.vv.festivalSMS;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.vv.mycalendar.FestivalCalendar;
import org.vv.vo.Festival;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;

    TabLayout tabLayout;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    TextView tvTitle, tvHead;

    /**
     * One child view is inflated per header festival in the handler callback, so the dot indexes
     * match the carousel positions.
     */
    LinearLayout ovalLayout;//ViewPagerHead加载点
    ViewPager viewPagerHead, viewPager;
    ImageViewPagerAdapter imageViewPagerAdapter;
    ViewPagerAdapter viewPagerAdapter;
    ImageView ivBG;

    private static final String TAG="MainActivity";

    FragmentFestival fragmentFestival;
    FragmentCommonDay fragmentCommonDay;
    FragmentMyDay fragmentMyDay;


    int currentIndex = -1;

    /**
     * Number of equal steps the background's extra width is split into in initImageBG; it equals
     * the three tabs.
     */
    int count = 3;
    /**
     * Pixels the background shifts per tab page, computed in initImageBG and read by the pager
     * scroll listener.
     */
    int offset = 0;
    /**
     * scale fits the background's height to the screen; offsetScale converts finger drag pixels
     * into background shift pixels (offset divided by screen width).
     */
    float scale,offsetScale = 0.0f;
    /**
     * Shared by initImageBG and the pager scroll listener, which rebuilds it from scratch on every
     * scroll event.
     */
    Matrix matrix = new Matrix();

    /**
     * Written when Palette finishes in setPalettes and read by the app-bar listener; it stays 0
     * until the first palette completes, which gives black components.
     */
    int showColor;

    /**
     * The message code that the worker thread in loadData sends and that MyHandlerCallback checks.
     */
    private static final int LOAD_DATA_COMPLETE = 8192;
    /**
     * Built while the activity is constructed on the main thread, so its callback runs there and
     * may touch views.
     */
    Handler handler = new Handler(new MyHandlerCallback());

    /**
     * Gathered from the loaded list in the handler callback and then handed to fragmentFestival.
     */
    List<Festival> msmFestivals=new ArrayList<>();

    /**
     * The last alpha set while collapsed; setPalettes reuses it so a new colour keeps the tab
     * strip's current transparency.
     */
    int alphaTabLayout=0;
    /**
     * Index of the dot that is currently checked, so the next page change can uncheck it.
     */
    int oldIndex=0;
    /**
     * Hashes the first signing certificate with SHA1 and formats it as uppercase colon-separated
     * hex. If the result differs from the expected fingerprint, a non-cancelable dialog shows it
     * and finishes the activity on OK. If the package lookup or the digest algorithm fails, the
     * exception is swallowed and no dialog appears.
     */
    private void verifySign() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] signature = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            //计算签名的SHA1摘要
            byte[] digests = md.digest(signature);
            StringBuilder strHexString = new StringBuilder();
            for (byte digest : digests) {
                // The mask turns the signed byte into 0..255, so -1 becomes "FF" rather than
                // "FFFFFFFF"; a single digit such as 0x0A gives "A" and gets padded to "0A" below.
                String h = Integer.toHexString(digest & 0xFF).toUpperCase(Locale.US);
                if (h.length() == 1) {
                    strHexString.append("0");
                }
                strHexString.append(h).append(":");
            }
            String resultString = strHexString.toString();
            // Removes the colon appended after the last byte.
            resultString=resultString.substring(0,resultString.length()-1);

            Log.d(TAG, resultString);
            if(!resultString.equals("B3:46:32:A0:65:8C:08:D3:32:A2:1D:15:D6:E3:1D:FE:45:3C:F7:BB")){

                new AlertDialog.Builder(this).setTitle("警告")
                        .setMessage("应用签名不一致，非官方版本，请从正规应用商店重新下载安装。\n" + resultString)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            finish();
                        })
                        .create().show();

            }

        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The navigation icon opens InfoMenuActivity instead of going up.
        toolbar.setNavigationOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, InfoMenuActivity.class));
        });
        tvTitle=findViewById(R.id.tv_title);
        ivBG= findViewById(R.id.iv_bg);
        // Must run before any tab swipe, since the pager scroll listener uses the scale and offset
        // that this call computes.
        initImageBG();
        collapsingToolbar=findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);
        appBarLayout=findViewById(R.id.appBarLayout);
        // The tab strip is transparent when expanded and fully opaque in the intermediate state.
        // When collapsed, offset is scaled by 255 and truncated, so 0.5 gives alpha 127.
        appBarLayout.addOnOffsetChangedListener( new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, float offset) {
                int red= Color.red(showColor),green= Color.green(showColor),blue= Color.blue(showColor);
                if(state == State.EXPANDED) {
                    //展开状态
                    tabLayout.setBackgroundColor(Color.argb(0,red,green,blue));
                }else if(state == State.COLLAPSED){
                    //折叠状态
                    alphaTabLayout=(int)(offset*255);
                    Log.d(TAG, red+" "+green+" "+blue);
                    tabLayout.setBackgroundColor(Color.argb(alphaTabLayout,red,green,blue));
                }else {
                    tabLayout.setBackgroundColor(Color.argb(255,red,green,blue));
                    //中间状态
                    Log.d("", offset+"");
                }
            }
        });


        ovalLayout=findViewById(R.id.ovalLayout);
        viewPagerHead=findViewById(R.id.viewpager_head);
        tvHead=findViewById(R.id.tv_head);
        imageViewPagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager());

        viewPagerHead.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The modulo wraps positions past the list into a dot index; with 8 festivals,
                // position 9 maps to dot 1.
                int newPosition = position % imageViewPagerAdapter.getCount();
                //取消圆点选中
                ovalLayout.getChildAt(oldIndex).findViewById(R.id.iv).setBackgroundResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                //圆点选中
                ovalLayout.getChildAt(newPosition).findViewById(R.id.iv).setBackgroundResource(R.drawable.ic_radio_button_checked_black_24dp);
                // The old dot is unchecked before the new one is checked, so when both indexes are
                // equal the dot still ends up checked.
                oldIndex = newPosition;

                // Bold text at 1.2 times size covers the text before the first newline; for
                // "Spring\nJan 1" that is the first 6 characters.
                String title=imageViewPagerAdapter.getFestival(position).getShowName();
                SpannableString ss = new SpannableString(title);
                int i=title.indexOf("\n");
                ss.setSpan(new StyleSpan(Typeface.BOLD),0,i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(1.2f),0,i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvHead.setText(ss);

                // The image is looked up by name among the mipmap resources, decoded, and passed
                // to setPalettes to recolour the header.
                int imageId=getResources().getIdentifier(imageViewPagerAdapter.getFestival(position).getImgName(),  "mipmap", getPackageName());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageId);
                setPalettes(bitmap);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager=findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab titles come from the adapter's getPageTitle once the adapter is set below.
        tabLayout.setupWithViewPager(viewPager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> list = new ArrayList();
        fragmentFestival = new FragmentFestival();
        fragmentCommonDay = new FragmentCommonDay();
        fragmentMyDay = new FragmentMyDay();
        // The order added here sets the tab order and must line up with the titles array in
        // ViewPagerAdapter.
        list.add(fragmentFestival);
        list.add(fragmentCommonDay);
        list.add(fragmentMyDay);
        viewPagerAdapter.setData(list);

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                              @Override
                                              public void onPageScrolled(int position, float positionOffset,
                                                                         int positionOffsetPixels) {
                                                  // The background moves offset pixels per full page.
                                                  // With offset 100 and a 1080-pixel screen, halfway
                                                  // from page 1 (540 pixels) gives tx = -50, then a
                                                  // translation of -50 - 100 = -150.
                                                  float tx = - (offsetScale * positionOffsetPixels);
                                                  matrix.setScale(scale, scale, 0, 0);
                                                  matrix.postTranslate(tx - ((offset) * position), 0);
                                                  ivBG.setImageMatrix(matrix);
                                              }

                                              @Override
                                              public void onPageSelected(int position) {

                                              }

                                              @Override
                                              public void onPageScrollStateChanged(int state) {

                                              }
                                          }
        );

        // Tapping the header builds the raw resource name "f" plus the current festival's id. It
        // passes the resolved id to FestivalIntroActivity, and getIdentifier yields 0 when no such
        // resource exists.
        tvHead.setOnClickListener(d -> {
            Intent intent=new Intent(MainActivity.this, FestivalIntroActivity.class);
            int id=getResources().getIdentifier("f"+imageViewPagerAdapter.getFestival(viewPagerHead.getCurrentItem()).getId(),  "raw", getPackageName());
            intent.putExtra("resId",id);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });

        // The festival data arrives later through the handler, so the signature dialog can appear
        // before the header is filled.
        loadData();
        verifySign();
    }

    /**
     * FestivalCalendar.getAll runs off the main thread; its list travels to the UI only through
     * the handler message, so no view is touched from the worker thread.
     */
    private void loadData(){
        new Thread(() -> {
            ArrayList<Festival> festivals=new FestivalCalendar().getAll(true,true);
            Message message = handler.obtainMessage(LOAD_DATA_COMPLETE);
            message.obj=festivals;
            handler.sendMessage(message);
        }).start();
    }

    /**
     * Scales the background so its height fills the screen, then splits the extra width into count
     * steps. A 1600x1000 image on a 1080x2160 screen gives scale 2.16, a scaled width of 3456, an
     * offset of (3456 - 1080) / 3 = 792 and an offsetScale of about 0.733.
     */
    private void initImageBG(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeigth = displayMetrics.heightPixels;
        Bitmap mBackgroundImage = BitmapFactory.decodeResource(getResources(), R.mipmap.main_bg);
        //将图片设置到背景imageView
        ivBG.setImageBitmap(mBackgroundImage);

        int vh=mBackgroundImage.getHeight();
        int vw=mBackgroundImage.getWidth();
        scale = (float)screenHeigth / (float)vh;
        matrix.setScale(scale, scale, 0, 0);
        offset = ((int) (vw * scale) - screenWidth) / count;
        offsetScale = (float)offset / (float)screenWidth;
        ivBG.setImageMatrix(matrix);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Each of the three items opens its activity with the same left-slide transition; any other id
     * falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id== R.id.action_main_cala){
            startActivity(new Intent(MainActivity.this, CalendarActivity.class));
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            return true;
        }else if (id== R.id.action_main_history){
            startActivity(new Intent(MainActivity.this, HistoryTodayActivity.class));
            overridePendingTransition(R.anim.view_move_left_show,R.anim.view_move_left_hide);

            return true;
        }else if(id== R.id.action_main_about){
            startActivity(new Intent(MainActivity.this, FireworkActivity.class));
            overridePendingTransition(R.anim.view_move_left_show,R.anim.view_move_left_hide);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds the exit prompt. Exit finishes the activity, support opens the store page for this
     * package, and cancel only dismisses.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dlg_exit);
        builder.setMessage(R.string.dlg_exit_tip);
        builder.setPositiveButton(R.string.dlg_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNeutralButton(R.string.dlg_support, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try{
                    // On a device with no app for market links, the exception is ignored and the
                    // dialog just closes.
                    startActivity(intent);
                }catch (ActivityNotFoundException ignored){
                }
            }
        });
        builder.setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // The window exists once create() has run, so gravity and animation are set between create
        // and show.
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_anim);
        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Only the first back event opens the dialog; repeated events from a held key fall through
        // to the default handling.
        if(keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){ //是否触发按键为back键
            dialog();
            return true;
        }else{ //如果不是back键正常响应
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Palette runs asynchronously and the listener applies the colour later. It prefers the
     * vibrant swatch, then the muted one, then dark_red with dark_gray text when neither exists.
     */
    private void setPalettes(Bitmap bitmap) {
        //设置标题渐变色
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                if (vibrantSwatch == null) {
                    vibrantSwatch = palette.getMutedSwatch();
                }
                showColor = ResourcesCompat.getColor(getResources(), R.color.dark_red, null);
                int titleTextColor=ResourcesCompat.getColor(getResources(), R.color.dark_gray, null);
                if(vibrantSwatch != null) {
                    showColor= vibrantSwatch.getRgb();
                    // Text turns black on a bright colour and white otherwise.
                    titleTextColor=isBrightColor(showColor)?Color.BLACK:Color.WHITE;
                }
                // Status and navigation bar colours can only be set on API 21 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android 5.0+通知栏颜色
                    Window window = getWindow();
                    window.setStatusBarColor(showColor);
                    window.setNavigationBarColor(showColor);
                }
                tvTitle.setTextColor(titleTextColor);
                int red=Color.red(showColor),green=Color.green(showColor),blue=Color.blue(showColor);
                // Uses the current alphaTabLayout so that a colour change does not alter how
                // transparent the tab strip is.
                tabLayout.setBackgroundColor(Color.argb(alphaTabLayout,red,green,blue));
            }
        });
    }
    /**
     * Weighted perceived brightness with a threshold of 200. Pure green gives sqrt(65025 * 0.691),
     * about 211, which counts as bright. Pure red gives about 125, which does not, and white gives
     * 255.
     */
    public static boolean isBrightColor(int color){
        if(android.R.color.transparent==color){
            return true;
        }
        boolean rtnValue=false;
        int[] rgb={Color.red(color),Color.green(color),Color.blue(color)};
        int p = (int) Math.sqrt(rgb[0]*rgb[0]*.241+rgb[1]*rgb[1]*.691+rgb[2]*rgb[2]*.068);
        if(p>=200){
            rtnValue=true;
        }
        return rtnValue;
    }
    private int colorBurn(int RGBValues){
        int red = RGBValues >> 16 & 0xFF;
        int green = RGBValues >> 8 & 0xFF;
        int blue = RGBValues & 0xFF;
        red = (int) Math.floor(red * (1 - 0.1));
        green = (int) Math.floor(green * (1 - 0.1));
        blue = (int) Math.floor(blue * (1 - 0.1));
        return Color.rgb(red,green,blue);
    }

    /**
     * Serves the three tab fragments; titles are read from string resources when the adapter is
     * constructed.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list = new ArrayList();

        /**
         * getPageTitle indexes this array directly, so the fragment list must not hold more than
         * three entries.
         */
        private String[] titles = {getString(R.string.title_tab0), getString(R.string.title_tab1), getString(R.string.title_tab2)};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setData(ArrayList<Fragment> list){
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {

            return list.get(position);
        }

        @Override
        public int getCount() {
            // setData may be given null, and a count of 0 then keeps the pager empty.
            if(list == null)
                return 0;
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


    /**
     * Each header page is a FragmentImageHead built from the festival at that position.
     */
    class ImageViewPagerAdapter extends FragmentPagerAdapter {
        private List<Festival> list = new ArrayList();

        public ImageViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setData(List<Festival> list){
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentImageHead.newInstance(list.get(position));
        }

        public Festival getFestival(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            if(list == null)
                return 0;
            return list.size();
        }
    }

    //自定义子线程中的消息回调
    class MyHandlerCallback implements Handler.Callback {

        /**
         * Fills the header and the festival tab once the worker thread's list arrives. The first
         * eight festivals become the carousel, and those flagged by isMsmFestival go to
         * msmFestivals. The first dot, title and palette are set by hand because onPageSelected
         * does not fire for the initial page.
         */
        @SuppressWarnings({"unchecked","suppress"})
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what== LOAD_DATA_COMPLETE){
                if(msg.obj!=null){
                    List<Festival> festivals=(List<Festival>) msg.obj;
                    // subList is a view backed by the loaded list and takes its first eight
                    // entries.
                    List<Festival> headFestivals =festivals.subList(0,8);
                    for(Festival festival:festivals){
                        if(festival.isMsmFestival()){
                            msmFestivals.add(festival);
                        }
                    }
                    // The adapter is attached before its data is set, and the notifyDataSetChanged
                    // call makes the pager pick up the new list.
                    viewPagerHead.setAdapter(imageViewPagerAdapter);
                    imageViewPagerAdapter.setData(headFestivals);
                    imageViewPagerAdapter.notifyDataSetChanged();
                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                    for (int i = 0; i < headFestivals.size(); i++) {
                        View ovalView = inflater.inflate(R.layout.oval_point_item, ovalLayout, false);
                        ovalLayout.addView(ovalView);
                    }
                    if(headFestivals.size()>0){
                        ovalLayout.getChildAt(0).findViewById(R.id.iv).setBackgroundResource(R.drawable.ic_radio_button_checked_black_24dp);
                        String title=imageViewPagerAdapter.getFestival(0).getShowName();
                        SpannableString ss = new SpannableString(title);
                        int i=title.indexOf("\n");
                        ss.setSpan(new StyleSpan(Typeface.BOLD),0,i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new RelativeSizeSpan(1.2f),0,i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvHead.setText(ss);
                        int imageId=getResources().getIdentifier(headFestivals.get(0).getImgName(),  "mipmap", getPackageName());
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageId);
                        setPalettes(bitmap);
                    }
                    // 200 ms later, the collected festivals are handed to fragmentFestival.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            while(fragmentFestival==null){
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            fragmentFestival.setList(msmFestivals);
                        }
                    }, 200);
                }
            }
            // Returns true for every message, so none is passed on to the handler's own
            // handleMessage.
            return true;
        }
    }
}
