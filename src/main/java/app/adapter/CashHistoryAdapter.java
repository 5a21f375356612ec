/*
 * Builds cash-history rows from JSON objects read by short keys. "n" or "d" gives the event text,
 * "t" the time, "c" the category, "o" a status code and "q" the signed amount, with "m" and "ak"
 * read in some cases. getView recycles rows through a RowHolder tag and fills the event, date,
 * comment and amount views one after another. A JSONException from a missing key stops filling at
 * that point, leaving later views as they were, possibly from a recycled row. Text equal to "null"
 * in any case, or empty, is treated as absent.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.net.AppUtil;
import app.resources2.ColorRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CashHistoryAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final int layoutRes;
    private final ArrayList items;


    public CashHistoryAdapter(final Context context, final int layoutRes, final ArrayList<JSONObject> items) {
        super(context, layoutRes, items);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RowHolder rowHolder;
        if(convertView == null) {
            convertView = inflater.inflate(layoutRes, null);

            rowHolder = new RowHolder();
            rowHolder.row = convertView.findViewById(ViewIds.root);
            rowHolder.eventText = convertView.findViewById(ViewIds.tv_event);
            rowHolder.dateText = convertView.findViewById(ViewIds.tv_date);
            rowHolder.commentText = convertView.findViewById(ViewIds.tv_comment);
            rowHolder.cashText = convertView.findViewById(ViewIds.tv_cash);

            convertView.setTag(rowHolder);
        }
        else {
            rowHolder = (RowHolder)convertView.getTag();
        }

        final JSONObject item = getItem(position);
        if(item != null) {
            try {
                // The comment starts hidden and is shown again only for "pulsa" rows, so a
                // recycled row from another category never keeps a stale comment.
                rowHolder.commentText.setVisibility(View.GONE);

                // Event text prefers "n"; otherwise "d" is inserted into the sponsor string. If
                // both are absent neither branch runs, so the previous text stays.
                if(item.getString("n") != null && !item.getString("n").toLowerCase().equals("null") && !item.getString("n").equals("")) {
                    rowHolder.eventText.setText(item.getString("n"));
                }
                else if(item.getString("d") != null && !item.getString("d").toLowerCase().equals("null") && !item.getString("d").equals("")) {
                    rowHolder.eventText.setText(context.getResources().getString(StringIds.sponsor, item.getString("d")));
                }

                if(item.getString("t") != null && !item.getString("t").toLowerCase().equals("null") && !item.getString("t").equals("")) {
                    // For "pulsa" rows the time is shown plain only when "o" is "5"; any other
                    // status prefixes the none string. Other categories always show the plain
                    // time. In each case country "KR" uses getDateTimeHistory and every other
                    // country uses getDateTime.
                    if(item.getString("c") != null && item.getString("c").toLowerCase().equals("pulsa")) {
                        if(item.getString("o") != null && !item.getString("o").toLowerCase().equals("null") && item.getString("o").equals("5")) {
                            if(Applications.getCountry(context).equals("KR")) {
                                rowHolder.dateText.setText(AppUtil.getDateTimeHistory(item.getString("t")));
                            }
                            else {
                                rowHolder.dateText.setText(AppUtil.getDateTime(item.getString("t")));
                            }
                        }
                        else {
                            if(Applications.getCountry(context).equals("KR")) {
                                rowHolder.dateText.setText(context.getResources().getString(StringIds.none) + " " + AppUtil.getDateTimeHistory(item.getString("t")));
                            }
                            else {
                                rowHolder.dateText.setText(context.getResources().getString(StringIds.none) + " " + AppUtil.getDateTime(item.getString("t")));
                            }
                        }
                    }
                    else {
                        if(Applications.getCountry(context).equals("KR")) {
                            rowHolder.dateText.setText(AppUtil.getDateTimeHistory(item.getString("t")));
                        }
                        else {
                            rowHolder.dateText.setText(AppUtil.getDateTime(item.getString("t")));
                        }
                    }
                }
                else {
                    // A missing time is cleared explicitly so recycled rows do not show an old
                    // date.
                    rowHolder.dateText.setText("");
                }

                // For "pulsa" rows the status code picks the comment. "1" shows done plus the "m"
                // time, but only when "q" is present. "0" or "3" shows next_month, "4"
                // request_deny, "2" request_fail and "5" request_return. Any other code hides the
                // comment but keeps its space, since INVISIBLE is used rather than GONE.
                if(item.getString("c") != null && item.getString("c").toLowerCase().equals("pulsa")) {
                    rowHolder.commentText.setVisibility(View.VISIBLE);

                    if(item.getString("o") != null && !item.getString("o").toLowerCase().equals("null") && item.getString("o").equals("1")) {
                        if(item.getString("q") != null && !item.getString("q").toLowerCase().equals("null") && !item.getString("q").equals("")) {
                            rowHolder.commentText.setText(context.getResources().getString(StringIds.done) + " " + AppUtil.getDateTimeHistory(item.getString("m")));
                        }
                        else {
                            rowHolder.commentText.setText("");
                        }
                    }
                    else if(item.getString("o") != null && !item.getString("o").toLowerCase().equals("null") && item.getString("o").equals("0") ||
                            item.getString("o").equals("3")) {
                        rowHolder.commentText.setText(context.getResources().getString(StringIds.next_month));
                    }
                    else if(item.getString("o") != null && !item.getString("o").toLowerCase().equals("null") && item.getString("o").equals("4")) {
                        rowHolder.commentText.setText(context.getResources().getString(StringIds.request_deny));
                    }
                    else if(item.getString("o") != null && !item.getString("o").toLowerCase().equals("null") && item.getString("o").equals("2")) {
                        rowHolder.commentText.setText(context.getResources().getString(StringIds.request_fail));
                    }
                    else if(item.getString("o") != null && !item.getString("o").toLowerCase().equals("null") && item.getString("o").equals("5")) {
                        rowHolder.commentText.setText(context.getResources().getString(StringIds.request_return));
                    }
                    else {
                        rowHolder.commentText.setVisibility(View.INVISIBLE);
                    }
                }

                if(item.getString("q") != null && !item.getString("q").toLowerCase().equals("null") && !item.getString("q").equals("")) {
                    // A positive "q" (per AppUtil.isPlus) is shown in the default color unless the
                    // status is "5"; every other amount is red.
                    if(AppUtil.isPlus(item.getString("q")) && !item.getString("o").equals("5")) {
                        rowHolder.cashText.setText(AppUtil.setComma(item.getString("q"), true, true) + " " + context.getResources().getString(StringIds.cash));
                        rowHolder.cashText.setTextColor(ContextCompat.getColor(context, ColorRes.text_default));
                    }
                    else {
                        // Red amounts in the "pulsa" or "lottery" categories take their value from
                        // "ak" instead of "q". For example, q "-1000" with c "pulsa" displays the
                        // formatted "ak" value.
                        if(!item.getString("c").toLowerCase().equals("pulsa") && !item.getString("c").toLowerCase().equals("lottery")) {
                            rowHolder.cashText.setText(AppUtil.setComma(item.getString("q"), true, true) + " " + context.getResources().getString(StringIds.cash));
                            rowHolder.cashText.setTextColor(ContextCompat.getColor(context, ColorRes.text_red));
                        }
                        else {
                            rowHolder.cashText.setText(AppUtil.setComma(item.getString("ak"), true, true) + " " + context.getResources().getString(StringIds.cash));
                            rowHolder.cashText.setTextColor(ContextCompat.getColor(context, ColorRes.text_red));
                        }
                    }
                }
                else {
                    // A missing amount is cleared so recycled rows do not keep an old figure.
                    rowHolder.cashText.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    @Override
    public JSONObject getItem(int position) {
        // The cast and list access are unguarded, so an out-of-range position or a non-JSONObject
        // element throws here rather than returning null.
        return (JSONObject) items.get(position);
    }


    class RowHolder {
        LinearLayout row;
        TextView eventText;
        TextView dateText;
        TextView commentText;
        TextView cashText;
    }
}
