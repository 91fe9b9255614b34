/*
 * Payment picker screen: it reads an order map from the launching Intent, shows the product name
 * and price, and lists the IAP plugins configured in Wrapper. Tapping a row passes that row's
 * pluginId and the whole order map to RSDKIAP.payForProduct and closes the screen. onCreate sets
 * up the window and orientation, inflates the layout, and then runs initData before initView,
 * because both the views and the adapter read the fields that initData fills. All layouts, views,
 * strings and icons are looked up by name through ResourcesUtil.
 */
package com.peltetra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKIAP;

import java.util.List;
import java.util.Map;

public class RSDKIAPActivity extends Activity {
    /**
     * Each map is one plugin's configuration. This screen reads the "pluginId" and "showName" keys
     * from it.
     */
    private List<Map<String, String>> _iapPluginConf;
    private ListView lv;
    /**
     * Only "Product_Name" and "Product_Price" are read here, but the whole map is forwarded to
     * payForProduct.
     */
    private Map<String,String> orders;
    private TextView prodName;
    private TextView prodAmount;

    private void initData() {
        // Selects the payment plugin list; the list index must line up with the adapter
        // positions used in the click handler.
        _iapPluginConf = Wrapper.getPluginConf(RSDK.TYPE_IAP);
        // The Intent needs a non-null extras Bundle holding a SerializableMap under "map". Without
        // one, this line throws before any view is filled.
        orders = ((SerializableMap) getIntent()
                .getExtras().get("map")).getMap();
    }

    private void initView() {
        prodName = (TextView) findViewById(ResourcesUtil.getId(this, "prodName"));
        prodAmount = (TextView) findViewById(ResourcesUtil.getId(this, "prodAmount"));
        // If a key is missing, the label shows the text "null" after the prefix.
        prodName.setText("商品名称：" + orders.get("Product_Name"));
        prodAmount.setText("充值金额：" + orders.get("Product_Price"));
        lv = (ListView) findViewById(ResourcesUtil.getId(this, "lv"));
        MyAdapter adapter = new MyAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The tapped position indexes the same list the adapter draws, so tapping the
                // third row uses _iapPluginConf.get(2).get("pluginId").
                RSDKIAP
                        .getInstance()
                        .payForProduct(_iapPluginConf.get(position).get("pluginId"),
                                orders);

                // The screen closes as soon as payForProduct returns, so it does not wait for or
                // show any payment result.
                finish();

            }
        });

    }

    /**
     * Has the public void (View) shape that a layout's android:onClick attribute can bind to.
     */
    public void close(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this call
        // has to stay ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The orientation extra is compared with Configuration values; anything other than
        // landscape, including a missing extra (undefined), falls back to portrait.
        int _orientation = getIntent()
                .getIntExtra("orientation", Configuration.ORIENTATION_UNDEFINED);
        if (_orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(ResourcesUtil.getLayoutId(this,
                "activity_rsdk_iap"));
        // This order matters: initView dereferences orders, and the adapter's getCount reads
        // _iapPluginConf.
        initData();
        initView();
    }

    /**
     * Caches a row's three child views in its tag, so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView showName;
        public ImageView imageView;
        public TextView des;
    }

    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One row is drawn per configured plugin. getItem and getItemId return placeholders
            // because the click handler works from the position alone.
            return _iapPluginConf.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means no row is available for reuse, so a new one is inflated and
            // its holder is attached. Otherwise the stored holder is reused.
            if (convertView == null) {

                convertView = mInflater.inflate(ResourcesUtil.getLayoutId(RSDKIAPActivity.this,
                        "item_listview_iap"), null);
                holder = new ViewHolder();

                holder.showName = (TextView) convertView
                        .findViewById(ResourcesUtil.getId(RSDKIAPActivity.this, "showName"));
                holder.imageView = (ImageView) convertView
                        .findViewById(ResourcesUtil.getId(RSDKIAPActivity.this, "imageView"));
                holder.des = (TextView) convertView
                        .findViewById(ResourcesUtil.getId(RSDKIAPActivity.this, "des"));

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.showName.setText(_iapPluginConf.get(position).get("showName"));

            // The string name is built from the plugin name and lowercased, so a plugin named
            // "Demo" looks up rsdk_iap_des_demo. The resulting id goes to setText(int).
            holder.des.setText(ResourcesUtil.getStringId(RSDKIAPActivity.this,
                    ("rsdk_iap_des_" + RSDKIAP.getInstance().getPluginName(_iapPluginConf.get(position).get("pluginId")))
                            .toLowerCase()));

            // Same naming rule as the description, so "Demo" resolves to the drawable
            // rsdk_iap_icon_demo.
            holder.imageView.setImageResource(ResourcesUtil.getDrawableId(RSDKIAPActivity.this,
                    ("rsdk_iap_icon_" + RSDKIAP.getInstance().getPluginName(_iapPluginConf.get(position).get("pluginId")))
                            .toLowerCase()));

            return convertView;
        }
    }
}
