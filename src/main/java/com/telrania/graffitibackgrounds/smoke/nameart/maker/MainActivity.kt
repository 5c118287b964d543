/*
 * Runs the app's start screen. It wires up the views and animations, then loads an interstitial, a
 * native ad, a promo list and a more-apps list, and handles clicks and the back key. Data arrives
 * through callbacks. Promo JSON fills mALPromoBtnList, which mRunnable cycles through on mHandler
 * every 3 seconds. The more-apps callback fills mAlMoreAppsExit, which both the main grid and the
 * exit dialog's RVExit adapter read. onCreate must set every lateinit field before the handler,
 * the listeners and the loaders use them, and onDestroy stops the rotation and the native ads.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.JsonListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.MoreAppsListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.NativeListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.JsonFetching;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.LoadMoreApps;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.LoadNativeAds;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.MoreAppsAdapter;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.MoreAppPOJO;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.PlayStorePOJO;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(), MoreAppsListener, NativeListener {


    private lateinit var mStartBtn: ImageView
    private lateinit var mPromoBtn: ImageView
    private lateinit var mSplashImage: ImageView
    private lateinit var mRvMoreApps: RecyclerView
    private lateinit var mRootView: NestedScrollView
    private lateinit var mNativeAds: LoadNativeAds
    private lateinit var mTxtMoreApps:TextView
    private lateinit var mNativeAdContainer: RelativeLayout

    private lateinit var mAnimScale: Animation
    private lateinit var mAnimSlideRight: Animation

    private lateinit var myUtils: MyUtils
    private lateinit var mExitDialog: Dialog
    private lateinit var mHandler: Handler
    /**
     * Promo entries built from the fetched JSON; mRunnable and the promo button click both read
     * them by index.
     */
    private lateinit var mALPromoBtnList: ArrayList<PlayStorePOJO>
    private lateinit var mAdmobInterstitial: InterstitialAd
    /**
     * Starts empty and is replaced in onLoadingMoreAppsFinish; while it is empty, the back key
     * shows the plain confirm dialog instead of the app grid.
     */
    private lateinit var mAlMoreAppsExit: ArrayList<MoreAppPOJO>

    /**
     * Index of the next promo icon to show; it wraps to 0 when it reaches mAlSize, so with 3
     * entries it runs 0, 1, 2, 0.
     */
    private var mCount = 0
    /**
     * Promo list size, which mRunnable uses as its wrap point.
     */
    private var mAlSize = 0
    /**
     * Index of the icon currently on the promo button, so a click opens the app that matches the
     * visible icon.
     */
    private var mALPos = 0


    // Rotates the promo button icon through the promo list every 3 seconds
    private val mRunnable = object : Runnable {
        // Shows the icon at mCount and keeps its index in mALPos, which the click handler reads,
        // then advances mCount.
        override fun run() {
            try {
                // It posts itself again even while the list is empty, so the rotation starts once
                // the promo JSON has filled the list.
                if (mALPromoBtnList.size > 0) {
                    mALPos = mCount
                    Picasso.get().load(mALPromoBtnList[mALPos].icon).into(mPromoBtn)
                    mCount++
                    if (mCount == mAlSize)
                        mCount = 0
                }
                mHandler.postDelayed(this, 3000)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Keeps the list for the exit dialog and shows it in a four-column grid. It then scrolls the
     * page down after 1.5 s and back to the top after 2.5 s. A null list throws at the !! before
     * anything is shown.
     */
    override fun onLoadingMoreAppsFinish(allExitAppsList: ArrayList<MoreAppPOJO>?) {
        mAlMoreAppsExit=allExitAppsList!!
        val moreAppsAdapter = MoreAppsAdapter(this, allExitAppsList)
        mRvMoreApps.layoutManager = GridLayoutManager(this, 4)
        mRvMoreApps.adapter = moreAppsAdapter
        moreAppsAdapter.notifyDataSetChanged()
        Handler().postDelayed({
            mRootView.smoothScrollTo(0, mRootView.maxScrollAmount)
        }, 1500)
        Handler().postDelayed({
            // The second argument is y = 0, so this scroll returns the page to the top.
            mRootView.smoothScrollTo(mRootView.maxScrollAmount, 0)
        }, 2500)
    }


    /**
     * Only attaches the listener; the first load happens in onCreate. After the ad closes, it
     * requests a fresh ad for the next tap and opens EditActivity, so the editor appears once the
     * ad is dismissed. A failed load is requested again at once.
     */
    private fun loadAdMobInterstital() {
        mAdmobInterstitial.adListener = object : AdListener() {
            override fun onAdClosed() {
                mAdmobInterstitial.loadAd(AdRequest.Builder().build())
                startActivity(Intent(this@MainActivity, EditActivity::class.java))
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                println("adzzz dialogad admob full ad error $errorCode")
                mAdmobInterstitial.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * Both buttons share one scale Animation instance, so they animate in step.
     */
    private fun loadAnim() {
        mPromoBtn.animation = mAnimScale
        mStartBtn.animation = mAnimScale
        mTxtMoreApps.animation = mAnimSlideRight
    }

    /**
     * Asks JsonFetching for the "playstoreitems" data under REFPROMOBUTTONS; the reply goes to
     * jsonRequestPromoButtons, and a null reply throws at the !!.
     */
    private fun loadPromoButtons() {
        JsonFetching(this, REFPROMOBUTTONS, "playstoreitems", object : JsonListener {
            override fun onJsonFetched(response: JSONObject?) {
                jsonRequestPromoButtons(response!!)
            }
        })
    }

    /**
     * Builds one PlayStorePOJO per entry of "promoAds2". The icon is the rewritten iconUrl prefix
     * plus the entry's icon name, and appId is appUrl plus the package name; for example, appUrl
     * "x?id=" and package "a.b" give "x?id=a.b". A missing key stops parsing there, and entries
     * already added stay in the list.
     */
    private fun jsonRequestPromoButtons(response: JSONObject) {
        try {
            val iconUrl = response.getString("iconUrl")
            val appUrl = response.getString("appUrl")

            // Swaps one host name inside the icon base URL before it is joined with each icon
            // name.
            val iconRealUrl = iconUrl.replace("legacy-assets.example", "assets.example")

            val promoAds = response.getJSONArray("promoAds2")
            for (i in 0 until promoAds.length()) {
                val playStorePOJO = PlayStorePOJO()
                val promoItem = promoAds.getJSONObject(i)
                val name = promoItem.getString("name")
                val iconBtn = promoItem.getString("icon")
                val pckName = promoItem.getString("appId")
                playStorePOJO.name = name
                playStorePOJO.icon = iconRealUrl + iconBtn
                playStorePOJO.appId = appUrl + pckName
                playStorePOJO.packageAp = pckName
                mALPromoBtnList.add(playStorePOJO)
                // Updated after each entry, so the wrap point stays correct even if a later entry
                // fails to parse.
                mAlSize = mALPromoBtnList.size
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Creates the handler and schedules the first rotation 3 seconds from now; from then on,
     * mRunnable reposts itself.
     */
    private fun useHandler() {
        mHandler = Handler()
        mHandler.postDelayed(mRunnable, 3000)

    }


    /**
     * Must run first in onCreate, because every later step uses these views and animations.
     */
    private fun setIds() {
        mRvMoreApps = findViewById(R.id.rv_banner_main)
        mStartBtn = findViewById(R.id.btn_start)
        mPromoBtn = findViewById(R.id.btn_promo)
        mRootView = findViewById(R.id.rootView_main)
        mTxtMoreApps = findViewById(R.id.txt_moreapps_main)
        mNativeAdContainer = findViewById(R.id.native_ad_container_main)
        mSplashImage = findViewById(R.id.img_splash_main)
        mAnimScale = AnimationUtils.loadAnimation(this, R.anim.scale)
        mAnimSlideRight = AnimationUtils.loadAnimation(this,R.anim.slide_right)
    }

    /**
     * With network access and a non-empty more-apps list, shows the custom exit dialog with a
     * three-column grid of those apps; otherwise it shows a plain yes/no dialog. Neither dialog is
     * cancelable, so only its buttons close it.
     */
    override fun onBackPressed() {
        if (myUtils.isNetworkAvailable() && mAlMoreAppsExit.size>0) {
            // The same Dialog object is reused on every back press; setContentView replaces its
            // layout and the button listeners are set again each time.
            mExitDialog.setContentView(R.layout.custom_exit)
            mExitDialog.setCancelable(false)
            val rvExit = mExitDialog.findViewById<RecyclerView>(R.id.rv_exit)
            val btnCancel = mExitDialog.findViewById<Button>(R.id.bt_cancel)
            val btnOk = mExitDialog.findViewById<Button>(R.id.bt_ok)
            btnOk.setOnClickListener { finish() }
            btnCancel.setOnClickListener { mExitDialog.dismiss() }
            val rvExitAdapter = RVExit()
            rvExit.adapter = rvExitAdapter

            rvExit.layoutManager = GridLayoutManager(this, 3)
            rvExitAdapter.notifyDataSetChanged()
            mExitDialog.show()
        } else {
            val dialogBuilder = AlertDialog.Builder(this)
            // build the exit confirmation dialog
            dialogBuilder.setTitle("Exit")
            dialogBuilder.setIcon(R.mipmap.ic_launcher)
            dialogBuilder.setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", DialogInterface.OnClickListener { dialogInterface, id ->
                        finish()
                    })
                    .setNegativeButton("No", DialogInterface.OnClickListener { dialogInterface, id ->
                        dialogInterface.cancel()
                    })

            val alert = dialogBuilder.create()
            alert.show()
        }
    }


    /**
     * Setup order matters: views and lateinit fields are set before useHandler and the loaders,
     * whose callbacks and listeners read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        MobileAds.initialize(this, getString(R.string.admob_app_id))
        try {
            setIds()
            myUtils = MyUtils(this)
            mExitDialog = Dialog(this)
            mALPromoBtnList = ArrayList()
            mAdmobInterstitial = InterstitialAd(this)
            mAdmobInterstitial.adUnitId = getString(R.string.admob_full_id)
            // First interstitial request; later requests come from the ad listener after a close
            // or a failure.
            mAdmobInterstitial.loadAd(AdRequest.Builder().build())
            mAlMoreAppsExit = ArrayList()
            mNativeAds = LoadNativeAds(this, mNativeAdContainer, getString(R.string.admob_main_native_id), this)

            useHandler()
            loadAnim()
            loadAdMobInterstital()
            loadPromoButtons()
            // Its result comes back through onLoadingMoreAppsFinish, because this activity is
            // passed as the listener.
            LoadMoreApps(this, REFMOREAPPS, this)

            myUtils.setFont(mRootView);
            
            if (!myUtils.isNetworkAvailable()) {
                Toast.makeText(this, R.string.enable_internet, Toast.LENGTH_SHORT).show()
            }


            // If the interstitial is ready, it is shown and navigation is left to onAdClosed;
            // otherwise EditActivity opens at once.
            mStartBtn.setOnClickListener {
                if (mAdmobInterstitial.isLoaded) {
                    mAdmobInterstitial.show()
                } else {
                    startActivity(Intent(this, EditActivity::class.java))
                }
                mRootView.smoothScrollTo(1000,0)

            }

            mPromoBtn.setOnClickListener {
                try {
                    if (myUtils.isNetworkAvailable() && mALPromoBtnList.size > 0) {

                        // Uses mALPos, set by mRunnable, so the link matches the icon on screen.
                        val uri = Uri.parse(mALPromoBtnList[mALPos].appId)
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } else {
                        Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * Hides the splash image once the native ad has loaded.
     */
    override fun onNativeAdLoaded() {
        mSplashImage.visibility = View.GONE
    }


    /**
     * Adapter for the exit dialog grid. It reads mAlMoreAppsExit directly, so it shows whatever
     * that list holds when items are bound.
     */
    private inner class RVExit : RecyclerView.Adapter<RVExit.ViewHolder>() {

        override fun onBindViewHolder(holder: RVExit.ViewHolder, position: Int) {

            if (mAlMoreAppsExit.size > 0) {
                holder.mItemTxt.text = mAlMoreAppsExit[position].appName
                Picasso.get().load(mAlMoreAppsExit[position].appiconImage).into(holder.mItemImg)
                holder.mItemLL.setOnClickListener {
                    // adapterPosition is read at click time and is -1 (NO_POSITION) once the item
                    // is no longer bound, so such clicks are ignored.
                    if (holder.adapterPosition >= 0) {
                        val uri = Uri.parse(mAlMoreAppsExit[holder.adapterPosition].appId)
                        val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(viewIntent)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return mAlMoreAppsExit.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_exit, parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val mItemImg: ImageView = itemView.findViewById(R.id.iv_exit)
            internal val mItemTxt: TextView = itemView.findViewById(R.id.tv_exit)
            internal val mItemLL: LinearLayout = itemView.findViewById(R.id.ll_exit)
        }
    }


    /**
     * Removing the callback stops mRunnable from reposting itself after the activity is gone, and
     * clearing the adapter detaches the grid from this activity.
     */
    override fun onDestroy() {
        mNativeAds.destroyAds()
        mHandler.removeCallbacks(mRunnable)
        mRvMoreApps.adapter = null
        super.onDestroy()
    }


    /**
     * Forwards the pause to IronSource, paired with the onResume forward below.
     */
    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
    }


    override fun onResume() {
        super.onResume()
        IronSource.onResume(this)



    }

    /**
     * Ids passed to JsonFetching and LoadMoreApps.
     */
    companion object {
        private const val REFPROMOBUTTONS: Int = 1378
        private const val REFMOREAPPS: Int = 1376}



}
