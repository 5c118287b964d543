/*
 * Fetches the overlay images for one reference code and shows them as a horizontal strip, passing
 * picks and loading state up to the host activity. onCreateView reads the code from the arguments
 * and starts a JsonFetching request if the network is up, or shows a toast if it is not. It then
 * builds the adapter over mOverlaySubList. The reply lands in jsonReqSubStickers, which refills
 * that same shared list in place and notifies the adapter. onDetach empties the list and nulls the
 * adapter, so a reply that arrives later is ignored. Adapter callbacks arrive through
 * StickerListener and are forwarded to the activity as StickerFragmentListener calls.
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

public class OverlayFragment extends Fragment implements StickerListener
{
    private int mOverlayRefCode;
    private ArrayList<StickerSubPOJO> mOverlaySubList;
    private RecyclerView mRecyclerView;
    /**
     * Set in onCreateView and nulled in onDetach. When it is null, a fragment's pending replies
     * must be dropped.
     */
    private RvSubStickerAdapter mRvOverlayAdapter;

    public static OverlayFragment newInstance(int overlayRef)
    {
        OverlayFragment myFragment = new OverlayFragment();

        Bundle args = new Bundle();
        args.putInt("overlayref", overlayRef);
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
        // The list is created anew for each view and shared with the adapter, so the reply handler
        // can refill it and the adapter then sees the new contents.
        mOverlaySubList = new ArrayList<>();
        MyUtils myUtils = new MyUtils(getActivity());

        if (getArguments() != null) {
            mOverlayRefCode = getArguments().getInt("overlayref");
        }

        if (myUtils.isNetworkAvailable()) {
            loadSubStickers();
        } else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_SHORT).show();
        }

        View view = inflater.inflate(R.layout.rv_overlay_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.rv_overlay_fragment);
        // The adapter is handed mOverlaySubList, the same list that jsonReqSubStickers fills.
        mRvOverlayAdapter = new RvSubStickerAdapter(getActivity(), mOverlaySubList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mRvOverlayAdapter);

        return view;

    }

    private void loadSubStickers()
    {
        // JsonFetching receives the activity and the reference code and calls back with a JSON
        // object. The lambda sends that object into jsonReqSubStickers.
        new JsonFetching(getActivity(), mOverlayRefCode, response -> jsonReqSubStickers(response));
    }

    private void jsonReqSubStickers(JSONObject response)
    {
        // A reply that arrives after onDetach has no adapter left to fill, and is dropped.
        if (mRvOverlayAdapter == null) return;
        // Clearing first keeps a repeated reply from adding its entries again after the existing
        // ones.
        mOverlaySubList.clear();
        try {
            StickerSubPOJO overlayPojo;
            // Parsing json object response
            // response will be a json object

            String mainUrl = response.getString("imageUrl").replace("old-assets.example", "assets.example");

            // Each element of "overlays" becomes one entry. Its image is the base URL followed by
            // the element's "image" string, so a base of "x/" and "a.png" give "x/a.png". An
            // element without "image" still adds an entry, with no image set.
            JSONArray inpArray = response.getJSONArray("overlays");

            for (int i = 0; i < inpArray.length(); i++) {

                overlayPojo = new StickerSubPOJO();

                JSONObject overlayObj = inpArray.getJSONObject(i);

                if (overlayObj.has("image")) {
                    overlayPojo.setImage(mainUrl + overlayObj.getString("image"));
                }

                mOverlaySubList.add(overlayPojo);
            }
            Log.i("zxzx", "Overlays Size " + mOverlaySubList.size());
            mRvOverlayAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // A missing key or a wrong type stops parsing. Entries added before that point stay in
            // the list, but notifyDataSetChanged is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Once the adapter is null, a late reply returns early in jsonReqSubStickers instead of
        // filling a list that is no longer shown.
        mOverlaySubList.clear();
        mRvOverlayAdapter = null;
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onStickerClicked(Bitmap bitmapSticker)
    {
        // The activity is looked up on each call, so nothing is forwarded once getActivity returns
        // null.
        StickerFragmentListener stickerFragmentListener = (StickerFragmentListener) getActivity();
        if (stickerFragmentListener != null) {
            // Pass the loaded overlay bitmap on to the activity
            stickerFragmentListener.onStickerLoaded(bitmapSticker);
        }
    }

    @Override
    public void onStickerLoadingStarted()
    {

        // Tells the activity that a sticker download has begun, so it can show progress.
        StickerFragmentListener stickerFragmentListener = (StickerFragmentListener) getActivity();
        if (stickerFragmentListener != null) {
            stickerFragmentListener.onStickerLoadingStarted();
        }
    }

    @Override
    public void onStickerError()
    {

        // Reports a failed load to the activity through the same null check as the other
        // callbacks.
        StickerFragmentListener stickerFragmentListener = (StickerFragmentListener) getActivity();
        if (stickerFragmentListener != null) {
            stickerFragmentListener.onStickerError();
        }
    }
}
