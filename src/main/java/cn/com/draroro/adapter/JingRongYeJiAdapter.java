/*
 * Feeds a ListView with per-member figures from a JingRongYjModel, one row per JrongBean. Each row
 * shows the member's mobile and affiliation behind fixed labels, two amounts in units of ten
 * thousand (万), and a reward in yuan (元). Rows are recycled through a ViewHolder stored as the
 * view tag, and the TextViews are looked up again on each call.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.JingRongYjModel;

import java.util.List;

public class JingRongYeJiAdapter extends BaseAdapter {


    private List<JingRongYjModel.JrongBean> mList;
    private Context context;
    private ViewHolder viewHolder;

    public JingRongYeJiAdapter(Context context, List<JingRongYjModel.JrongBean> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jingrong_emp_yeji,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Every field below comes from this one bean; a null entry in the list throws at the first
        // getter.
        JingRongYjModel.JrongBean model = mList.get(position);
        viewHolder.item_jey_mobile = (TextView)convertView.findViewById(R.id.item_jey_mobile);
        viewHolder.item_jey_mobile.setText("车友手机号:" +model.getMobile());
        viewHolder.item_jey_guishu = (TextView)convertView.findViewById(R.id.item_jey_guishu);
        viewHolder.item_jey_guishu.setText("车友归属:" +model.getGuishu_name());
        viewHolder.item_jey_sxed = (TextView)convertView.findViewById(R.id.item_jey_sxed);
        // Values are shown exactly as the bean returns them, with only a unit suffix added: "3"
        // reads "3万", and a null value reads "null万".
        viewHolder.item_jey_sxed.setText(model.getShouxin_money()+"万");
        viewHolder.item_jey_syed = (TextView)convertView.findViewById(R.id.item_jey_syed);
        viewHolder.item_jey_syed.setText(model.getUse_money()+"万");
        viewHolder.item_jey_jiangli = (TextView)convertView.findViewById(R.id.item_jey_jiangli);
        viewHolder.item_jey_jiangli.setText(model.getJiangli()+"元");

        return convertView;
    }


    /**
     * Its fields are filled anew in every getView call, not in a constructor.
     */
    public class ViewHolder{

        public TextView item_jey_mobile;
        public TextView item_jey_guishu;
        public TextView item_jey_sxed;
        public TextView item_jey_syed;
        public TextView item_jey_jiangli;
    }
}
