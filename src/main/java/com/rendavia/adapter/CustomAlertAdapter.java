/*
 * Supplies the rows of a single-choice list of cities, countries, announcers, subscriptions or
 * categories, picked by an integer type code given to the constructor. The constructor keeps the
 * same list twice: in a raw field used for the row count, and in the one typed field that matches
 * the code. getView reads that typed field for the same code and shows each item's name and id as
 * HTML-parsed text. It also shows a tick on the row whose position equals the selected position.
 * setPosition changes that position, and the change is only seen when rows are next bound.
 */
package com.rendavia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.getset.AnnouncerResponseModel;
import com.rendavia.getset.CategoryResponseModel;
import com.rendavia.getset.CityResponseModel;
import com.rendavia.getset.CountryResponseModel;
import com.rendavia.getset.SubscriptionResponseModel;
import com.rendavia.utils.Logger;

import java.util.ArrayList;

public class CustomAlertAdapter extends BaseAdapter {
    private class ViewHolder {
        ImageView tick;
        TextView tvAdditionalProductCode;
        TextView tvAdditionalProductName;
    }

    /**
     * Raw list used only for the row count; it is the same object as whichever typed field the
     * constructor set.
     */
    ArrayList options;
    /**
     * Index of the ticked row; a value outside 0 to count-1 leaves every tick hidden.
     */
    int selPosition;
    LayoutInflater mInflater;
    ArrayList<CityResponseModel.City> city;
    ArrayList<CountryResponseModel.Country> country;
    ArrayList<CategoryResponseModel.Category> category;
    ArrayList<SubscriptionResponseModel.Subscription> subscription;
    ArrayList<AnnouncerResponseModel.Announcer> announcer;
    /**
     * Type code 0 to 4 chosen in the constructor; any other value leaves every typed list null, so
     * getView sets no text.
     */
    private int Type;


    /**
     * Codes map as 0 city, 1 country, 2 announcer, 3 subscription, 4 category. The raw list is
     * assigned unchecked, so mismatched elements fail only when getView reads them. For example,
     * type 0 with country elements throws ClassCastException there, which is caught and logged.
     */
    public CustomAlertAdapter(final Context context, final int resource, final ArrayList option, final int type, int position) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (type) {
            case 0:
                this.city = option;
                break;
            case 1:
                this.country = option;
                break;
            case 2:
                this.announcer = option;
                break;
            case 3:
                this.subscription = option;
                break;
            case 4:
                this.category = option;
                break;
            default:
                break;
        }

        Type = type;
        this.options = option;
        selPosition = position;
    }

    @Override
    public int getCount() {
        // Counts the raw list, so a null list passed to the constructor throws here.
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        // Every row yields null here and 0 as its id, so the adapter gives callers no item data;
        // only the position identifies a choice.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        try {
            // Inflates and caches the three child views once per new row; a recycled row reuses
            // the holder kept in its tag.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.coustomalertdialogtest, parent, false);
                holder = new ViewHolder();
                holder.tvAdditionalProductName = (TextView) convertView.findViewById(R.id.additinal_product_name);
                holder.tvAdditionalProductCode = (TextView) convertView.findViewById(R.id.additinal_product_code);
                holder.tick = (ImageView) convertView.findViewById(R.id.tick);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // INVISIBLE rather than GONE keeps the tick's space, so names line up whether or not
            // the row is selected.
            if (selPosition == position) {
                holder.tick.setVisibility(View.VISIBLE);
            } else {
                holder.tick.setVisibility(View.INVISIBLE);
            }


            switch (Type) {
                case 0:
                    holder.tvAdditionalProductName.setText(
                            Html.fromHtml(city.get(position).getName()));
                    // City ids are Strings while the other ids are ints; each is turned into text
                    // by joining with "" before HTML parsing.
                    String iCityId = city.get(position).getId();
                    holder.tvAdditionalProductCode.setText(Html
                            .fromHtml("" + iCityId));

                    break;
                case 1:
                    holder.tvAdditionalProductName.setText(Html
                            .fromHtml(country.get(position).getName()));
                    int iCountryId = country.get(position).getId();
                    holder.tvAdditionalProductCode.setText(Html
                            .fromHtml("" + iCountryId));

                    break;
                case 2:
                    holder.tvAdditionalProductName.setText(Html
                            .fromHtml(announcer.get(position).getName()));
                    int iAnnouncerId = announcer.get(position).getId();
                    holder.tvAdditionalProductCode.setText(Html
                            .fromHtml("" + iAnnouncerId));

                    break;
                case 3:
                    holder.tvAdditionalProductName.setText(Html
                            .fromHtml(subscription.get(position).getName()));
                    int iSubscription = subscription.get(position).getId();
                    holder.tvAdditionalProductCode.setText(Html
                            .fromHtml("" + iSubscription));
                    break;
                case 4:
                    holder.tvAdditionalProductName.setText(Html
                            .fromHtml(category.get(position).getName()));
                    int iCategory = category.get(position).getId();
                    Logger.logMessage("category id" + iCategory);
                    holder.tvAdditionalProductCode.setText(Html
                            .fromHtml("" + iCategory));
                    break;
                default:
                    break;
            }


        } catch (Exception e) {
            // Any exception while binding is logged and the view is still returned, so a failed
            // row can show stale or empty text.
            Logger.errorMessage(e);
        }
        return convertView;
    }

    /**
     * Only stores the new index; the ticks move when the list next calls getView.
     */
    public void setPosition(int position) {
        selPosition = position;
    }
}
