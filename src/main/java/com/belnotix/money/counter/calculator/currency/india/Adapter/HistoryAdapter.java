/*
 * Shows saved history entries in a RecyclerView, one item_history row per HistoryModel, with its
 * remark, total and timestamp text. The adapter keeps the list reference it is given, not a copy,
 * so the caller changes that list and then notifies the adapter. No tap is handled here. Each row
 * passes its position to the ItemClick callback: a tap on the whole row goes to viewData, the
 * delete icon to deleteData and the tv_view icon to shareData.
 */
package com.belnotix.money.counter.calculator.currency.india.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotix.money.counter.calculator.currency.india.Model.HistoryModel;
import com.belnotix.money.counter.calculator.currency.india.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<HistoryModel> ALHistoryData = new ArrayList<>();
    private ItemClick itemClick;


    /**
     * All three arguments are stored as given; context is used to inflate every row and itemClick
     * receives every tap.
     */
    public HistoryAdapter(Context context, ArrayList<HistoryModel> ALHistoryData, ItemClick itemClick) {
        this.itemClick = itemClick;
        this.context = context;
        this.ALHistoryData = ALHistoryData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {
        // Total and timestamp are stored as strings, so they appear exactly as saved, with no
        // formatting at bind time.
        holder.remark.setText(ALHistoryData.get(i).getRemark());
        holder.total.setText(ALHistoryData.get(i).getTotal());
        holder.timeStamp.setText(ALHistoryData.get(i).getTimeStamp());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.viewData(i);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.deleteData(i);
            }
        });
        holder.tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.shareData(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return ALHistoryData.size();
    }


    /**
     * The hosting screen implements this; each method receives the list index of the tapped row.
     */
    public interface ItemClick {
        void viewData(int i);
        void deleteData(int i);
        void shareData(int i);
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets text and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView remark, total, timeStamp;
        ImageView tv_delete, tv_view;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            remark = itemView.findViewById(R.id.remark);
            total = itemView.findViewById(R.id.total);
            timeStamp = itemView.findViewById(R.id.datetime);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_view = itemView.findViewById(R.id.tv_view);

        }
    }
}
