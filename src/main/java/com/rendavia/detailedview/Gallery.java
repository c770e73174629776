/*
 * Shows the provider's uploaded service images in a grid tab and opens a tapped image full size in
 * a dialog. All state is static, so the activity's network callback can reach it through
 * setGalleryAdapter. That method stores the response and binds it at once only if the grid view
 * already exists; otherwise onCreateView binds the stored response when the tab is created. On
 * both paths an empty image list shows the no-images message instead.
 */
package com.rendavia.detailedview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.adapter.GridviewAdapter;
import com.rendavia.getset.DetailViewResponseModel;
import com.rendavia.utils.Logger;
import com.rendavia.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * @Description : This class contains user uploaded images.
 */

public class Gallery extends Fragment{

    /**
     * Static so that the static setGalleryAdapter can reach the grid of the latest created tab; it
     * stays null until onCreateView runs.
     */
    public static GridView userPostedImages;
    private static GridviewAdapter gridAdapter;
    private String strAccesToken;
    private static int imgId;
    private static Context context;
    private static DetailViewResponseModel.ServiceImages images;
    private static DetailViewResponseModel regProfileResponse;
    private static TextView noComments;
    private static ArrayList<DetailViewResponseModel.ServiceImages> serviceImages = new ArrayList<>();

    public static TextView getNoComments() {
        return noComments;
    }

    public static void setNoComments(TextView noComments) {
        Gallery.noComments = noComments;
    }

    public static Gallery getInstance() {
        Gallery gallery = new Gallery();
        return gallery;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.gallery, null);
        // Saved statically for the image dialog and for the string lookup in setGalleryAdapter.
        context = getActivity();
        noComments= (TextView) root.findViewById(R.id.nocomments);
        userPostedImages = (GridView) root.findViewById(R.id.gallery);
        // If the response has not arrived yet, regProfileResponse is null and the size check below
        // throws. The catch swallows this and the grid stays empty until setGalleryAdapter binds
        // it.
        try {
                userPostedImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the dialog for the tapped position using the stored response's
                        // image list.
                        AlertImageDialog(regProfileResponse.getResponse().getService_images(),position);
                    }

                    // Shows the tapped image full size in a dialog
                    private void AlertImageDialog(ArrayList<DetailViewResponseModel.ServiceImages> arrayList, int pos) {
                        // imgId takes the tapped image's id only when it is positive; a null
                        // response, a non-positive id or an exception such as a bad index all give
                        // 0. The value is only logged.
                        if (regProfileResponse != null) {
                            try {
                                if (regProfileResponse.getResponse().getService_images().get(pos).getId() > 0) {
                                    imgId = regProfileResponse.getResponse().getService_images().get(pos).getId();

                                } else {
                                    imgId = 0;
                                }
                            } catch (Exception e) {
                                imgId = 0;
                                e.printStackTrace();
                            }
                        } else {
                            imgId = 0;
                        }
                        strAccesToken = Utils.readPreferences(context,
                                "accestoken", "0");
                        Logger.logMessage("file url pl" + "id" + imgId);
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater li = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = li.inflate(R.layout.fullimage, null);
                        dialog.setContentView(view);
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(true);
                        ImageView thum = (ImageView) dialog.findViewById(R.id.thumbImage);
                        // Swaps the path segment so that the dialog loads from the originals
                        // directory; for example, .../uploads/a.jpg becomes .../originals/a.jpg.
                        String galleryImages = arrayList.get(pos).getImage().replace("/uploads","/originals");

                        Picasso.with(context).load(galleryImages).placeholder(R.drawable.profile_pic).into(thum);
                        dialog.show();
                    }
                });
            // Binds the stored response when it has images; an empty list shows the no-images text
            // instead.
            if(regProfileResponse.getResponse().getService_images().size()>0){
                gridAdapter = new GridviewAdapter(context, regProfileResponse.getResponse().getService_images());
                userPostedImages.setAdapter(gridAdapter);
            }
            else{
                noComments.setVisibility(View.VISIBLE);
                noComments.setText(getResources().getString(R.string.no_images));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return root;
    }

    /**
     * Always keeps the response for a later onCreateView, but binds it only when both the response
     * and the grid exist. The message is hidden first; with zero images the grid is hidden, the
     * comments list is emptied and the message is shown. The static context used for that text was
     * set by onCreateView, which must already have run for the grid to be non-null.
     */
    public static void setGalleryAdapter(DetailViewResponseModel regProfileResponse,Context contxt) {
        Gallery.regProfileResponse=regProfileResponse;
        if(regProfileResponse!=null&& userPostedImages!=null){
            gridAdapter = new GridviewAdapter(contxt, regProfileResponse.getResponse().getService_images());
            userPostedImages.setAdapter(gridAdapter);
            noComments.setVisibility(View.GONE);
            if (regProfileResponse.getResponse().getService_images().size() <= 0) {
                userPostedImages.setVisibility(View.GONE);
                regProfileResponse.getResponse().getService_comments().clear();
                noComments.setVisibility(View.VISIBLE);
                noComments.setText(context.getResources().getString(R.string.no_images));
            }


        }
    }

}
