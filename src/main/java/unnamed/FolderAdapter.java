/*
 * Binds a list of album folders to rows showing each folder's name and video count, and turns taps
 * into either a selection toggle or a launch of the video list screen for that folder. Selection
 * lives in a position-keyed SparseBooleanArray together with multi_select_flag1; each change
 * rebinds all rows and asks the main activity to refresh its bottom menu. When online, taps at
 * positions divisible by four first go through the interstitial helper. Rows bound at positions 4,
 * 8, 12 and so on load a native ad into their placeholder. lastOpenPosition and
 * lastClickedPosition are shared by all row listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melritia.videoplayer.CodeActivitys.CodeMainActivity;
import com.melritia.videoplayer.CodeActivitys.CodeVideoListActivity;
import com.melritia.videoplayer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<AlbumItem> items;
    /**
     * True while selection mode is on; taps then toggle selection instead of opening a folder.
     */
    public boolean multi_select_flag1;
    /**
     * Index of the row whose last-open flag is set; it moves on each folder launch and starts at
     * 0.
     */
    int lastOpenPosition;
    /**
     * Keys are adapter positions with the value true. Deselected positions are deleted rather than
     * stored as false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;
    CodeMainActivity mainActivity;

    /**
     * Set on each onCreateViewHolder call and used as the inflation parent for ad views, so it is
     * already set by the time any bind loads an ad.
     */
    ViewGroup parentView;
    LayoutInflater inflater;
    String adUnitId;
    private UnifiedNativeAd nativeAd;
    /**
     * Position of the latest tap, written at the start of onClick before the branches read it.
     */
    int lastClickedPosition;


    public FolderAdapter(CodeMainActivity mainActivity, Context context, ArrayList<AlbumItem> items) {
        this.items = new ArrayList();
        this.multi_select_flag1 = false;
        this.lastOpenPosition = 0;
        // The caller's list itself is kept, not a copy, so changes the caller makes to it show up
        // here after the next notify.
        this.items = items;
        this.context = context;
        this.mainActivity = mainActivity;
        new AdInitializer(context);
        this.selectedItems = new SparseBooleanArray();
        // The native ad unit id comes from saved preferences, and every ad load in this adapter
        // uses it.
        adUnitId = PrefsHelper.getString(context, "Ad_Native_id", "");
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clearing first also empties the list given to the constructor, because it is held by
     * reference. The selection is reset since old positions no longer match the new rows. The
     * argument's items are copied, so later changes to albums are not seen here.
     */
    public void AddAll(ArrayList<AlbumItem> albums) {
        this.items.clear();
        this.items = new ArrayList();
        this.selectedItems = new SparseBooleanArray();
        this.lastOpenPosition = 0;
        this.items.addAll(albums);
        Log.e("TAG", "AddAll: " + albums.size() + " >>> " + this.items.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remembered for loadNativeAd, which inflates ad views against it.
        parentView = parent;

        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.code_row_album_items,null));
    }

    /**
     * Each asset view is registered with the ad view before it is filled, and setNativeAd comes
     * last, so the ad is bound to views that already hold its content. Missing text assets become
     * INVISIBLE and keep their space, while a missing icon becomes GONE and frees it.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        VideoController videoController = nativeAd.getVideoController();
        // Video callbacks are attached only when the ad carries video, and the end callback just
        // defers to the default.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
    /**
     * Every call starts a new load. The ad that the same container showed before is destroyed when
     * the new one replaces it; the field holds the newest loaded ad.
     */
    private void loadNativeAd(FrameLayout container) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // The container's tag holds the ad it currently shows, so a reused placeholder
                // destroys its old ad before taking the new one.
                if (container.getTag() != null) {
                    ((UnifiedNativeAd) container.getTag()).destroy();
                }
                container.setTag(nativeAd);
                FolderAdapter.this.nativeAd = nativeAd;

                // Inflate the native ad view
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, parentView, false);
                populateAdView(nativeAd, adView);

                // Replace the placeholder with the ad view
                container.removeAllViews();
                container.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder nan_optionsBuilder = new NativeAdOptions.Builder();
        nan_optionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(nan_optionsBuilder.build());


        // On failure only a toast with the error code appears, and the container's views are left
        // unchanged.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Handle ad load failure
                Toast.makeText(context, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        AdLoader adLoader = builder.build();
        // The load finishes later through the listeners registered above.
        adLoader.loadAd(adRequest);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds the views of a code_row_album_items row; adPlaceholder is the slot that ad rows fill.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adPlaceholder;
        TextView folderNameView;
        FrameLayout rootView;
        RelativeLayout selectionBackground;
        TextView videoCountView;

        public FolderViewHolder(View view) {
            super(view);

            this.rootView = view.findViewById(R.id.rootview);
            this.selectionBackground = view.findViewById(R.id.selection_bg);
            this.folderNameView = view.findViewById(R.id.folder_name);
            this.videoCountView = view.findViewById(R.id.no_video);
            this.adPlaceholder = view.findViewById(R.id.fl_adplaceholder1);

        }
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    /**
     * Returns the live array, not a copy. After AddAll or removeSelection swap in a new array, a
     * reference returned earlier no longer follows the selection.
     */
    public SparseBooleanArray getSelectedIds() {
        return this.selectedItems;
    }

    public boolean isMultiSelected() {
        return this.multi_select_flag1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        // Any exception from reading the item or setting its texts and colours is swallowed, so
        // selection, listeners and ads below are still bound for this row.
        try {
            // A folder name of "0" is shown as Internal Memory; any other name is shown as it is.
            if (items.get(position).getFoldername1().equalsIgnoreCase("0")) {
                folderViewHolder.folderNameView.setText("Internal Memory");
            } else {
                folderViewHolder.folderNameView.setText(items.get(position).getFoldername1());
            }
            // The count is the size of the folder's path list, e.g. three paths show "3 Video".
            folderViewHolder.videoCountView.setText(items.get(position).getPathlist().size() + " Video");
            // With last_played set to "1", the row whose name matches last_bucket gets the accent
            // colour for both texts. Every other row is reset to black and gray.
            if (AppSettings.getSettings(context, "last_played").equals("1")) {
                if (!AppSettings.getSettings(context, "last_bucket").equals(items.get(position).getFoldername1())) {
                    folderViewHolder.folderNameView.setTextColor(mainActivity.getResources().getColor(R.color.black));
                    folderViewHolder.videoCountView.setTextColor(mainActivity.getResources().getColor(R.color.gray));
                } else {
                    folderViewHolder.folderNameView.setTextColor(mainActivity.getResources().getColor(R.color.colorAccent));
                    folderViewHolder.videoCountView.setTextColor(mainActivity.getResources().getColor(R.color.colorAccent));
                }
            } else {
                folderViewHolder.folderNameView.setTextColor(mainActivity.getResources().getColor(R.color.black));
                folderViewHolder.videoCountView.setTextColor(mainActivity.getResources().getColor(R.color.gray));
            }
        } catch (Exception ignored) {
        }
        // SparseBooleanArray.get(int) returns a primitive false for a missing key, so selected is
        // never null and unselected rows take the white branch.
        Boolean selected = this.selectedItems.get(position);
        if (selected != null) {
            if (selected) {
                folderViewHolder.selectionBackground.setBackgroundResource(R.drawable.code_bg_video_selected);
            } else {
                folderViewHolder.selectionBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        // The listeners capture the position at bind time, and each rebind installs fresh ones on
        // the reused view.
        folderViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedPosition=position;
                // Every fourth position shows an interstitial first when online
                if (lastClickedPosition % 4 == 0) {
                    // Positions 0, 4, 8 and so on take this branch. Online, the tap is handled
                    // only inside the callback given to AdManager; offline, it is handled at once.
                    if (AdManager.isInternetOn(context)) {
                        AdManager.getInstance().loadintertialads(context, new AdManager.AdCallback() {
                            @Override
                            public void callbackCall() {
                                if (multi_select_flag1) {
                                    toggleSelection(position);
                                } else {
                                    multi_select_flag1 = false;
                                    Log.e("TAG", "onClick:-- " + position + " >>> " + lastOpenPosition);

                                    // The row opened before is cleared first, so reopening it
                                    // leaves its flag set.
                                    items.get(lastOpenPosition).setIsLastOpen(0);
                                    items.get(position).setIsLastOpen(1);
                                    lastOpenPosition = position;

                                    Bundle bundle = new Bundle();
                                    // The video list screen receives the folder's path list, the
                                    // row position as a string and the bucket id.
                                    bundle.putSerializable("FilesList", items.get(position).getPathlist());
                                    bundle.putString("group_pos", String.valueOf(position));
                                    bundle.putString("bucket_id", items.get(position).getBucket_id());
                                    Intent intent = new Intent(context, CodeVideoListActivity.class);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        if (multi_select_flag1) {
                            toggleSelection(lastClickedPosition);
                        } else {
                            multi_select_flag1 = false;
                            Log.e("TAG", "onClick:-- " + position + " >>> " + lastOpenPosition);

                            items.get(lastOpenPosition).setIsLastOpen(0);
                            items.get(position).setIsLastOpen(1);
                            lastOpenPosition = position;

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("FilesList", items.get(position).getPathlist());
                            // lastClickedPosition was set to position at the top of onClick, so
                            // both name the same row here.
                            bundle.putString("group_pos", String.valueOf(lastClickedPosition));
                            bundle.putString("bucket_id", items.get(lastClickedPosition).getBucket_id());
                            Intent intent = new Intent(context, CodeVideoListActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (multi_select_flag1) {
                        toggleSelection(lastClickedPosition);
                    } else {
                        multi_select_flag1 = false;
                        Log.e("TAG", "onClick:-- " + position + " >>> " + lastOpenPosition);

                        items.get(lastOpenPosition).setIsLastOpen(0);
                        items.get(position).setIsLastOpen(1);
                        lastOpenPosition = position;

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FilesList", items.get(position).getPathlist());
                        bundle.putString("group_pos", String.valueOf(lastClickedPosition));
                        bundle.putString("bucket_id", items.get(lastClickedPosition).getBucket_id());
                        Intent intent = new Intent(context, CodeVideoListActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });

        folderViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                toggleSelection(position);
                return true;
            }
        });
        // Every fourth row after the first carries a native ad
        if (position % 4 == 0 && position != 0) {
            folderViewHolder.adPlaceholder.setVisibility(View.VISIBLE);
            // A load starts on every bind of an ad row, including the rebinds that
            // notifyDataSetChanged causes after each selection change.
            loadNativeAd(folderViewHolder.adPlaceholder);
        } else {
            // Other rows hide the placeholder, so a view reused from an ad row doesn't show the
            // old ad.
            folderViewHolder.adPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves selection mode and drops every key by swapping in a new array, then rebinds all rows
     * and refreshes the activity's menu.
     */
    public void removeSelection() {
        this.multi_select_flag1 = false;
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        this.mainActivity.BottomMenuHandlar(this.context);

    }

    /**
     * selected true stores the key and false deletes it. Any call turns selection mode on, and it turns
     * off again once the count hits 0. For example, deselecting the last selected row exits the
     * mode. The menu is refreshed after the flag settles.
     */
    public void selectView(int position, boolean selected) {
        if (selected) {
            this.selectedItems.put(position, selected);
        } else {
            this.selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!this.multi_select_flag1) {
            this.multi_select_flag1 = true;
        }
        if (getSelectedCount() <= 0) {
            this.multi_select_flag1 = false;
        }
        this.mainActivity.BottomMenuHandlar(this.context);
    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle selects. For example, toggling
        // position 2 twice stores key 2 and then deletes it.
        selectView(position, !this.selectedItems.get(position));
    }

    /**
     * Sets only the list, the flags and the context. Selection, ads, the menu refresh and row
     * colours depend on fields that only the other constructor sets.
     */
    public FolderAdapter(Activity activity) {
        this.items = new ArrayList();
        this.multi_select_flag1 = false;
        this.lastOpenPosition = 0;
        this.context = activity;
    }

}
