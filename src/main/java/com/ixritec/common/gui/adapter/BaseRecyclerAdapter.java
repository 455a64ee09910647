/*
 * Base RecyclerView adapter that keeps a list of models and adds paging and whole-list states on
 * top of it. In the ITEMS state it shows the models plus, while canRequest is set, one footer row
 * at index items.size() that shows a spinner or a retry view. In any other AdapterState it shows a
 * single row for progress, connection failure or an empty list. Scrolling near the end calls
 * loadMoreListener once and sets inRequest; the caller must clear it through setInRequest before
 * the next load can start. Subclasses supply view types, holders and binding, and updateTo turns a
 * new list into animated removals, insertions and moves.
 */
package com.ixritec.common.gui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.common.R;
import com.ixritec.common.gui.holder.ProgressItemHolder;
import com.ixritec.common.gui.holder.SimpleViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each state carries the view type of its single row. ITEMS holds 0, but getItemViewType never
     * returns it, because in ITEMS it asks getViewType instead.
     */
    public enum AdapterState {
        PROGRESS(MAIN_SPINNER_VIEW_TYPE),
        CONNECTION_FAILED(CONNECTION_FAILED_TYPE),
        EMPTY_VIEW(EMPTY_VIEW_TYPE),
        ITEMS(0);

        int viewType;

        AdapterState(int type) {
            viewType = type;
        }
    }

    public interface LoadMoreListener {
        void loadMore();
    }

    /**
     * Reserved view types for the footer and state rows. A subclass view type equal to one of
     * these would be handled as that row, for example 42 would be built as a spinner footer.
     */
    private static final int CONNECTION_FAILED_TYPE = 40;
    private static final int EMPTY_VIEW_TYPE = 41;
    private static final int SPINNER_VIEW_TYPE = 42;
    private static final int MAIN_SPINNER_VIEW_TYPE = 43;

    private RecyclerView attachedRecycler;

    /**
     * Set just before loadMore is called; checkNeedUpdate starts another load only after
     * setInRequest(false) clears it.
     */
    private boolean inRequest = false;
    /**
     * When true, position items.size() is not treated as the spinner footer but passed to
     * getViewType, so the subclass draws its own row there.
     */
    private boolean canInline;

    private boolean canRequest = false;
    private LoadMoreListener loadMoreListener;
    public ArrayList<M> items = new ArrayList<>();
    private AdapterState adapterState = AdapterState.ITEMS;
    /**
     * Applied only to spinner views at the moment they are created, so a change does not affect
     * holders already built.
     */
    int progressVisibility = View.VISIBLE;
    private boolean loadMoreConnectionFailed = false;

    public void setState(AdapterState state) {
        adapterState = state;
        // A full refresh is needed because switching state changes the item count and every view
        // type.
        notifyDataSetChanged();
    }

    public void setProgressViewVisibility(int visibility) {
        progressVisibility = visibility;
    }

    public void setErrorMessage(String errorMsg) {
    }

    public AdapterState getState() {
        return adapterState;
    }

    public void setCanInline(boolean canInline) {
        this.canInline = canInline;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.attachedRecycler = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only real vertical movement triggers the check; a scroll event with dy 0 is
                // ignored.
                if (Math.abs(dy) > 0) {
                    checkNeedUpdate();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
    }

    protected int getPosition(M item) {
        return items.indexOf(item);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(M item) {
        int insertPos = items.size();
        items.add(insertPos, item);
        notifyItemInserted(insertPos);
    }

    public void addItems(List<M> values) {
        int size = items.size();
        items.addAll(values);
        // Notifies from the old size: with 5 items and 3 added, positions 5 to 7 are announced as
        // inserted.
        notifyItemRangeInserted(size, values.size());
    }

    public void addItems(int addPosition, List<M> values) {
        items.addAll(addPosition, values);
        notifyItemRangeInserted(addPosition, values.size());
    }

    public M getItem(int position) {
        return items.get(position);
    }

    private M removeItem(int position) {
        final M model = items.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, M model) {
        items.add(position, model);
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        final M model = items.remove(fromPosition);
        items.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void updateItem(int position, M model) {
        items.set(position, model);
        notifyItemChanged(position);
    }

    public void updateItem(M model) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null)
                if (items.get(i).equals(model)) {
                    items.set(i, model);
                    notifyItemChanged(i);
                    break;
                }
        }
    }

    public void updateTo(List<M> newModels) {
        // The order matters: removals first, then additions at their target index, then moves,
        // with models matched by equals. For items [A,B,C] and the new list [C,A,D], removal drops
        // B to give [A,C], and addition puts D at 2 to give [A,C,D]. Moves, walking from the end,
        // then shift A from 0 to 1, giving [C,A,D].
        applyAndAnimateRemovals(newModels);
        applyAndAnimateAdditions(newModels);
        applyAndAnimateChanges(newModels);
    }

    private void applyAndAnimateRemovals(List<M> newModels) {
        // Walks backward so that removing index i does not shift the indices still to be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            final M model = items.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<M> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final M model = newModels.get(i);
            if (!items.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateChanges(List<M> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final M model = newModels.get(toPosition);
            final int fromPosition = items.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public void loadMoreConnectionRestore() {
        loadMoreConnectionFailed = false;
        // The footer sits at index items.size(), so only that row is redrawn to switch between
        // spinner and retry. Without canRequest there is no footer to redraw.
        if (canRequest)
            notifyItemChanged(items.size());

    }

    public void loadMoreConnectionFails() {
        loadMoreConnectionFailed = true;
        if (canRequest)
            notifyItemChanged(items.size());
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Outside ITEMS the single row gets its state layout, whatever viewType is passed.
        if (adapterState != AdapterState.ITEMS) return getHolderByMode(parent, adapterState);
        if (viewType == SPINNER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            view.setVisibility(progressVisibility);
            ProgressItemHolder holder = new ProgressItemHolder(view);
            holder.retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry clears the failure flag, redraws the footer as a spinner, and lets
                    // checkNeedUpdate decide whether to load again.
                    loadMoreConnectionRestore();
                    checkNeedUpdate();
                }
            });
            return holder;
        } else {
            return prepareViewHolder(parent, viewType);
        }
    }

    private RecyclerView.ViewHolder getHolderByMode(ViewGroup parent, AdapterState state) {
        switch (state) {
            case CONNECTION_FAILED:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.connection_failed_layout, parent, false));
            case PROGRESS:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view_layout, parent, false));
            case EMPTY_VIEW:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false));
        }
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.connection_failed_layout, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // State rows carry no model data, so there is nothing to bind.
        if (adapterState != AdapterState.ITEMS) return;
        if (getItemViewType(position) == SPINNER_VIEW_TYPE) {
            if (!loadMoreConnectionFailed)
                ((ProgressItemHolder) holder).showProgress();
            else
                ((ProgressItemHolder) holder).showConnectionFail();
        } else {
            bindHolder((VH) holder, position);
        }
    }

    public void checkNeedUpdate() {
        // attachedRecycler is set in onAttachedToRecyclerView, so this check only works once the
        // adapter is attached.
        RecyclerView.LayoutManager manager = attachedRecycler.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // True when the last visible row is one of the last two rows. With 10 items plus a
            // footer, 11 rows in all, a load starts once row 9 or 10 is visible.
            boolean canHandleUpdate = (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getItemCount() - 2);
            if (canHandleUpdate && canRequest && !inRequest && loadMoreListener != null) {
                inRequest = true;
                loadMoreListener.loadMore();
            }
        }
    }

    protected abstract void bindHolder(VH holder, int position);

    public final int getRealItemCount() {
        return items.size();
    }

    @Override
    public final int getItemCount() {
        // One row for the state view; otherwise the items plus the footer, so 10 items with
        // canRequest give 11.
        if (adapterState != AdapterState.ITEMS) return 1;
        return items.size() + (canRequest ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (adapterState != AdapterState.ITEMS) return adapterState.viewType;
        // With canInline, index items.size() reaches getViewType and bindHolder, so the subclass
        // must handle a position one past its last item.
        if (position == items.size() && !canInline) {
            return SPINNER_VIEW_TYPE;
        } else {
            return getViewType(position);
        }
    }

    protected abstract int getViewType(int position);

    protected abstract VH prepareViewHolder(ViewGroup parent, int viewType);


    public void setCanRequest(boolean canRequest) {
        // Notifies only on a real change, inserting or removing the footer row at items.size().
        boolean updateNeed = this.canRequest != canRequest;
        this.canRequest = canRequest;
        if (!updateNeed) return;
        if (!canRequest) notifyItemRemoved(items.size());
        else notifyItemInserted(items.size());
    }

    public boolean getCanRequest() {
        return canRequest;
    }

    public void setInRequest(boolean inRequest) {
        this.inRequest = inRequest;
    }

    public boolean getInRequest() {
        return inRequest;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a row position, not to the model
        // shown in it.
        return position;
    }

    /**
     * Returns the live list itself; changes made through it skip the notify calls.
     */
    public ArrayList<M> getItems() {
        return items;
    }

    public void setErrorMessage(int errorMessage) {
    }
}
