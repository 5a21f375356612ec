/*
 * Builds a dialog listing fixed cash amounts read from a string-array resource, each paired with a
 * comma-formatted label, and passes row taps to a listener supplied by the caller. The constructor
 * only stores the context and listener. All view setup happens in open, which loads the layout,
 * builds the items, attaches the adapter and the listener, and then shows the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import app.adapter.CashArrayAdapter;
import app.db.CashItem;
import app.net.AppUtil;
import app.resources2.ArrayRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public class CashSendDialog extends Dialog
{
    private AdapterView.OnItemClickListener itemClickListener;
    private CashArrayAdapter cashAdapter;
    private ListView cashList;
    private Context context;
    
    /**
     * The window feature is requested here because Android only accepts it before content is set,
     * and content is first set in open.
     */
    public CashSendDialog(Context context, AdapterView.OnItemClickListener itemClickListener)
    {
        super(context, ResourceStyle.CPSupportDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * totalCash goes to the adapter along with the items. Any failure during setup, such as an
     * array entry that does not parse as an integer, is caught and printed, and the dialog is
     * still shown, possibly with no list.
     */
    public void open(final int totalCash)
    {
        try {
            this.setContentView(LayoutRes.dialog_send_cash);
            
            this.cashList = this.findViewById(ViewIds.listView);
            
            final ArrayList<CashItem> items = new ArrayList<>();
            final String[] list = this.context.getResources().getStringArray(ArrayRes.send_cash);
            for (int i = 0; i < list.length; i++) {
                CashItem item = new CashItem();
                // The raw string is parsed for the stored amount and also passed unparsed to the
                // formatter for the label, so both come from the same entry.
                final int cash = Integer.parseInt(list[i]);
                final String strCoin = this.context.getResources().getString(StringIds.str_cash, AppUtil.setComma(list[i], false, false));
                item.setCash(cash);
                item.setTitle(strCoin);
                items.add(item);
            }
            this.cashAdapter = new CashArrayAdapter(this.context, totalCash, LayoutRes.row_send, items);
            this.cashList.setAdapter(this.cashAdapter);
            
            this.cashList.setOnItemClickListener(this.itemClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        this.show();
    }
}
