package ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorsanex.linkstarry.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class TagAdapter extends BaseTagAdapter<String, TextView> {

    public TagAdapter(Context context) {
        super(context);
    }

    /**
     * Layout for each tag; newViewHolder expects it to contain a TextView with id tv_tag.
     */
    @Override
    public int getLayoutId() {
        return R.layout.adapter_item_tag;
    }

    @Override
    public void convert(TextView tv, String s, int position) {
        tv.setText(s);
    }

    @Override
    public TextView newViewHolder(View view) {
        return view.findViewById(R.id.tv_tag);
    }
}
