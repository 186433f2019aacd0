package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Replacement for IndexableRecyclerView's layout (me.yokeyword.indexablerv), which no registry
 * serves here: a list of the adapter's items sorted by the pinyin of their index field and
 * grouped under a title row per first letter ("#" for the rest, last), below the header sections;
 * a bar at the right lists the indexes and scrolls the list to the one touched. Built in code.
 */
public class IndexableLayout extends FrameLayout {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_HEADER_BASE = 2;
    private static final String OTHER_INDEX = "#";

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final TextView centerOverlay;
    private final RowAdapter rowAdapter = new RowAdapter();
    private final List<IndexableHeaderAdapter<?>> headerAdapters = new ArrayList<>();
    private final Runnable dataObserver = this::rebuild;
    private IndexableAdapter<?> adapter;
    private boolean showAllLetter = true;
    private boolean stickyEnable = true;
    private boolean overlayCenter;
    private RecyclerView.ViewHolder stickyHolder;

    private final List<Row> rows = new ArrayList<>();
    /** Each index of the bar with the row its section starts at (-1: no such section). */
    private final Map<String, Integer> indexRows = new LinkedHashMap<>();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rowAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                updateSticky();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(dp(24), LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        centerOverlay = new TextView(context);
        centerOverlay.setGravity(Gravity.CENTER);
        centerOverlay.setTextColor(Color.WHITE);
        centerOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        centerOverlay.setBackgroundColor(Color.parseColor("#99000000"));
        centerOverlay.setVisibility(GONE);
        addView(centerOverlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (stickyHolder != null) {
            removeView(stickyHolder.itemView);
            stickyHolder = null;
        }
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
        }
        rebuild();
    }

    /** Adds a section above the indexed items (after the ones added before). */
    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.add(headerAdapter);
        rebuild();
    }

    /** Shows the touched index in a box in the middle of the layout while the bar is touched. */
    public void setOverlayStyle_Center() {
        overlayCenter = true;
    }

    /** true: the bar lists every letter A-Z and "#"; false: only the indexes that have items. */
    public void showAllLetter(boolean showAllLetter) {
        this.showAllLetter = showAllLetter;
        rebuild();
    }

    /** Whether the title of the topmost section stays pinned above the list. */
    public void setStickyEnable(boolean stickyEnable) {
        this.stickyEnable = stickyEnable;
        if (!stickyEnable && stickyHolder != null) {
            stickyHolder.itemView.setVisibility(GONE);
        }
        updateSticky();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebuild() {
        rows.clear();
        indexRows.clear();
        for (int h = 0; h < headerAdapters.size(); h++) {
            IndexableHeaderAdapter<?> header = headerAdapters.get(h);
            indexRows.put(header.getIndex(), rows.size());
            if (header.getIndexTitle() != null) {
                rows.add(Row.title(header.getIndexTitle(), header.getIndex()));
            }
            for (Object item : header.getItems()) {
                rows.add(new Row(TYPE_HEADER_BASE + h, null, header.getIndex(), item, -1, header));
            }
        }
        if (showAllLetter) {
            for (char c = 'A'; c <= 'Z'; c++) {
                indexRows.put(String.valueOf(c), -1);
            }
            indexRows.put(OTHER_INDEX, -1);
        }
        if (adapter != null) {
            List<Sorted> sorted = new ArrayList<>();
            List<? extends IndexableEntity> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String field = entity.getFieldIndexBy();
                String pinyin = field == null ? "" : Pinyin.toPinyin(field, "").toUpperCase(Locale.ENGLISH);
                entity.setFieldPinyinIndexBy(pinyin);
                sorted.add(new Sorted(entity, i, pinyin));
            }
            Collections.sort(sorted, (a, b) -> {
                boolean aOther = OTHER_INDEX.equals(a.index);
                boolean bOther = OTHER_INDEX.equals(b.index);
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                int byPinyin = a.pinyin.compareTo(b.pinyin);
                return byPinyin != 0 ? byPinyin : Integer.compare(a.original, b.original);
            });
            String current = null;
            for (Sorted s : sorted) {
                if (!s.index.equals(current)) {
                    current = s.index;
                    indexRows.put(current, rows.size());
                    rows.add(Row.title(current, current));
                }
                rows.add(new Row(TYPE_CONTENT, null, current, s.entity, s.original, null));
            }
        }
        rowAdapter.notifyDataSetChanged();
        indexBar.setIndexes(new ArrayList<>(indexRows.keySet()));
        updateSticky();
    }

    private void updateSticky() {
        if (!stickyEnable || adapter == null || rows.isEmpty()
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            if (stickyHolder != null) {
                stickyHolder.itemView.setVisibility(GONE);
            }
            return;
        }
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        String title = null;
        for (int i = Math.min(Math.max(first, 0), rows.size() - 1); i >= 0; i--) {
            if (rows.get(i).type == TYPE_TITLE) {
                title = rows.get(i).title;
                break;
            }
        }
        if (stickyHolder == null) {
            stickyHolder = adapter.onCreateTitleViewHolder(recyclerView);
            addView(stickyHolder.itemView, 1, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (title == null) {
            stickyHolder.itemView.setVisibility(GONE);
        } else {
            adapter.onBindTitleViewHolder(stickyHolder, title);
            stickyHolder.itemView.setVisibility(VISIBLE);
        }
    }

    private void onIndexTouched(String index) {
        if (index == null) {
            centerOverlay.setVisibility(GONE);
            return;
        }
        if (overlayCenter) {
            centerOverlay.setText(index);
            centerOverlay.setVisibility(VISIBLE);
        }
        Integer row = indexRows.get(index);
        if (row == null || row < 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(row, 0);
        } else {
            recyclerView.scrollToPosition(row);
        }
    }

    /** One shown row: a section title or an item. */
    private static final class Row {
        final int type;
        final String title;
        final String index;
        final Object item;
        final int original;
        final IndexableHeaderAdapter<?> header;

        Row(int type, String title, String index, Object item, int original, IndexableHeaderAdapter<?> header) {
            this.type = type;
            this.title = title;
            this.index = index;
            this.item = item;
            this.original = original;
            this.header = header;
        }

        static Row title(String title, String index) {
            return new Row(TYPE_TITLE, title, index, null, -1, null);
        }
    }

    private static final class Sorted {
        final IndexableEntity entity;
        final int original;
        final String pinyin;
        final String index;

        Sorted(IndexableEntity entity, int original, String pinyin) {
            this.entity = entity;
            this.original = original;
            this.pinyin = pinyin;
            char first = pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
            this.index = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_INDEX;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                return adapter.onCreateContentViewHolder(parent);
            }
            return headerAdapters.get(viewType - TYPE_HEADER_BASE).onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                ((IndexableAdapter) adapter).onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
                return;
            }
            IndexableAdapter clickAdapter = adapter;
            if (row.type == TYPE_CONTENT) {
                ((IndexableAdapter) adapter).onBindContentViewHolder(holder, (IndexableEntity) row.item);
            } else {
                ((IndexableHeaderAdapter) row.header).onBindContentViewHolder(holder, row.item);
                if (row.header instanceof SimpleHeaderAdapter) {
                    clickAdapter = ((SimpleHeaderAdapter) row.header).getAdapter();
                }
            }
            final IndexableAdapter listenerOwner = clickAdapter;
            holder.itemView.setOnClickListener(v -> {
                int current = holder.getAdapterPosition();
                if (listenerOwner == null || listenerOwner.getOnItemContentClickListener() == null
                        || current == RecyclerView.NO_POSITION) {
                    return;
                }
                Row clicked = rows.get(current);
                listenerOwner.getOnItemContentClickListener().onItemClick(v, clicked.original, current, clicked.item);
            });
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : rows.size();
        }
    }

    /** The vertical bar of indexes at the right edge. */
    private final class IndexBar extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int cellHeight = dp(16);
        private List<String> indexes = new ArrayList<>();
        private boolean touching;

        IndexBar(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            paint.setColor(Color.parseColor("#666666"));
        }

        void setIndexes(List<String> indexes) {
            this.indexes = indexes;
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(resolveSize(dp(24), widthMeasureSpec),
                    resolveSize(cellHeight * indexes.size() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (touching) {
                canvas.drawColor(Color.parseColor("#22000000"));
            }
            if (indexes.isEmpty()) {
                return;
            }
            float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexes.size();
            Paint.FontMetrics metrics = paint.getFontMetrics();
            for (int i = 0; i < indexes.size(); i++) {
                float centerY = getPaddingTop() + cell * i + cell / 2;
                canvas.drawText(indexes.get(i), getWidth() / 2f, centerY - (metrics.ascent + metrics.descent) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (indexes.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    touching = true;
                    float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexes.size();
                    int i = (int) ((event.getY() - getPaddingTop()) / cell);
                    onIndexTouched(indexes.get(Math.max(0, Math.min(i, indexes.size() - 1))));
                    invalidate();
                    return true;
                default:
                    touching = false;
                    onIndexTouched(null);
                    invalidate();
                    return true;
            }
        }
    }
}
