package ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorsanex.linkstarry.R;
import com.xuexiang.xui.widget.flowlayout.a_2;

public class TagAdapter extends a_2<String, TextView> {

    public TagAdapter(Context context) {
        super(context);
    }

    /**
     * Layout for each tag; D expects it to contain a TextView with id tv_tag.
     */
    @Override
    public int C() {
        return R.layout.adapter_item_tag;
    }

    @Override
    public void B(TextView tv, String s, int position) {
        tv.setText(s);
    }

    @Override
    public TextView D(View view) {
        return view.findViewById(R.id.tv_tag);
    }
}
