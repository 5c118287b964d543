/*
 * Loads the sticker images for one reference code as JSON and lists them in a horizontal strip,
 * passing picks and load state to the host activity. onCreateView takes the code from the
 * arguments and starts a JsonFetching request when the network is available; otherwise it shows a
 * toast. It then attaches an adapter over mStickerSubList. jsonReqSubStickers later rebuilds that
 * shared list from the reply's "stickers" array and notifies the adapter. onDetach clears the list
 * and nulls the adapter, which makes any later reply a no-op. Adapter events come in through
 * StickerListener and go out to the activity as StickerFragmentListener calls.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.StickerFragmentListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.StickerListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.JsonFetching;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.RvSubStickerAdapter;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.StickerSubPOJO;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerFragment extends Fragment implements StickerListener
{
    /**
     * Reference code read from the "stickerref" argument. It stays 0 when the fragment has no
     * arguments.
     */
    private int mStickerRefCode;
    private ArrayList<StickerSubPOJO> mStickerSubList;
    private RecyclerView mRecyclerView;
    /**
     * Holds a value between onCreateView and onDetach. jsonReqSubStickers treats null as "no
     * longer showing".
     */
    private RvSubStickerAdapter mRvStickerAdapter;

    public static StickerFragment newInstance(int stickerRef)
    {
        StickerFragment myFragment = new StickerFragment();

        Bundle args = new Bundle();
        args.putInt("stickerref", stickerRef);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onAttach(Context context)
    {

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // A new list per view, shared with the adapter built below, so that the reply handler can
        // fill it in place.
        mStickerSubList = new ArrayList<>();
        MyUtils myUtils = new MyUtils(getActivity());

        if (getArguments() != null) {
            mStickerRefCode = getArguments().getInt("stickerref");
        }

        if (myUtils.isNetworkAvailable()) {
            loadSubStickers();
        } else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_SHORT).show();
        }

        // Uses the sticker layout and RecyclerView id; the overlay fragment uses its own.
        View view = inflater.inflate(R.layout.rv_sticker_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.rv_sticker_fragment);
        mRvStickerAdapter = new RvSubStickerAdapter(getActivity(), mStickerSubList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mRvStickerAdapter);

        return view;

    }

    private void loadSubStickers()
    {
        // The reply is routed through the lambda into jsonReqSubStickers, which runs whenever
        // JsonFetching delivers it.
        new JsonFetching(getActivity(), mStickerRefCode, response -> jsonReqSubStickers(response));
    }

    private void jsonReqSubStickers(JSONObject response)
    {
        // A reply that arrives after onDetach has no adapter left to fill, and is dropped.
        if (mRvStickerAdapter == null) return;
        // Clearing first means a second reply replaces the entries instead of adding to them.
        mStickerSubList.clear();
        try {
            StickerSubPOJO stickerPojo;
            // Parsing json object response
            // response will be a json object

            String mainUrl = response.getString("imageUrl").replace("old-assets.example", "assets.example");

            // Each element of "stickers" gives one entry whose image is the base URL with the
            // element's "image" value appended, e.g. "x/" plus "b.png" is "x/b.png". Elements
            // without "image" are still listed, with no image.
            JSONArray inpArray = response.getJSONArray("stickers");

            for (int i = 0; i < inpArray.length(); i++) {

                stickerPojo = new StickerSubPOJO();

                JSONObject stickerObj = inpArray.getJSONObject(i);

                if (stickerObj.has("image")) {
                    stickerPojo.setImage(mainUrl + stickerObj.getString("image"));
                }

                mStickerSubList.add(stickerPojo);
            }
            Log.i("zxzx", "Stickers Size " + mStickerSubList.size());
            mRvStickerAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // A parse failure leaves whatever entries were added so far in the list, and the
            // adapter is not notified about them.
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Nulling the adapter here is what makes a response that comes back after detaching return
        // early.
        mStickerSubList.clear();
        mRvStickerAdapter = null;
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onStickerClicked(Bitmap bitmapSticker)
    {
        // getActivity is read fresh on each event, so forwarding stops once the fragment is
        // detached.
        StickerFragmentListener stickerFragmentListener = (StickerFragmentListener) getActivity();
        if (stickerFragmentListener != null) {
            // Pass the loaded sticker bitmap on to the activity
            stickerFragmentListener.onStickerLoaded(bitmapSticker);
        }
    }

    @Override
    public void onStickerLoadingStarted()
    {

        // Passes the start of a sticker download up, so the activity can react before the bitmap
        // arrives.
        StickerFragmentListener stickerFragmentListener = (StickerFragmentListener) getActivity();
        if (stickerFragmentListener != null) {
            stickerFragmentListener.onStickerLoadingStarted();
        }
    }

    @Override
    public void onStickerError()
    {

        // Forwards a load failure to the activity, guarded by the same null check as the other
        // callbacks.
        StickerFragmentListener stickerFragmentListener = (StickerFragmentListener) getActivity();
        if (stickerFragmentListener != null) {
            stickerFragmentListener.onStickerError();
        }
    }
}
