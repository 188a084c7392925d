/*
 * Builds a horizontal row of toggle buttons, one per ViewLeft panel passed to setValue, and shows
 * the panel for the tapped button in a PopupWindow anchored under the row. Tapping a different
 * button while a panel is open hides the old panel and dismisses the popup, and onDismiss then
 * reopens it with the new panel. A choice made inside a panel comes back through onRefresh, which
 * stores the chosen position in mPositionArray, renames that button and hands the whole array to
 * the OnIntArrReturnListener. All handlers share mSelectPosition and mSelectedButton as the active
 * tab, and use it to index the parallel lists built by setValue. The constructors need an Activity
 * context, and setValue must run before any button can be clicked.
 */
package com.dorsarex.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.dorsarex.R;
import com.dorsarex.listener.ViewBaseAction;

import java.util.ArrayList;

/**
 * *****************************************************************************
 * 标题栏弹出菜单主体部分，使用时只需在布局中添加此View
 * 然后调用setValue为每个button指定内容,调用setTitle设置title
 * *
 * *****************************************************************************
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    /**
     * Told the tab index only on clicks that leave the button checked, that is, clicks that open a
     * panel.
     */
    OnButtonClickListener mOnButtonClickListener;

    /**
     * Index of the last clicked tab, read from the button's tag; it indexes every parallel list
     * below.
     */
    int mSelectPosition;

    /**
     * Last clicked button; it stays null until the first click, and onRefresh and startAnimation
     * expect it to be set.
     */
    ToggleButton mSelectedButton;

    /**
     * One wrapper per panel, at the same index as mViewArray; the popup's content is always one of
     * these.
     */
    private ArrayList<RelativeLayout> mRelativeLayoutArray = new ArrayList<RelativeLayout>();
    private ArrayList<ToggleButton> mToggleButton = new ArrayList<>();
    /**
     * Button containers at the same index as mToggleButton and mViewArray; their checked state
     * mirrors the buttons.
     */
    ArrayList<CustomToggleButtonView> mCustomToggleButtonViewArray = new ArrayList<CustomToggleButtonView>();

    private ArrayList<ViewLeft> mViewArray = new ArrayList<ViewLeft>();
    private PopupWindow mPopupWindow;
    private Context mContext;
    /**
     * Screen width from init, used as the popup width.
     */
    private int mDisplayWidth;
    //popwindow的高度
    private int mDisplayHeight;
    private OnIntArrReturnListener mListener;

    /**
     * One selected position per panel; it stays null until setValue sizes it, and it is reported
     * whole each time.
     */
    private int[] mPositionArray = null;

    private static final int SMALL = 0;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Valid only after setValue; the index must be below the number of panels.
     */
    public void setPositionArrValue(int positionIndex, int value) {
        mPositionArray[positionIndex] = value;
    }

    /**
     * 设置popwindow的高度
     *
     * @param height
     */
    public void setStatusBarHeight(int height) {
        // Read only when the popup is first created, so it must be set before the first button
        // click.
        mDisplayHeight = height;
    }

    /**
     * Positions at or beyond the number of buttons are ignored.
     */
    public void setCount(int count, int position) {
        if (position < mCustomToggleButtonViewArray.size()) {
            mCustomToggleButtonViewArray.get(position).setCount(count);

        }
    }

    /**
     * 设置按钮的文字
     *
     * @param title
     */
    public void setTitle(String title, int index) {
        if (index < mCustomToggleButtonViewArray.size()) {
            mCustomToggleButtonViewArray.get(index).setText(title);
        }

    }

    public String getTitle(int index) {
        // Gives an empty string when the index is beyond the list or the button text is null.
        if (index < mCustomToggleButtonViewArray.size() && mCustomToggleButtonViewArray.get(index).getText() != null) {
            return mCustomToggleButtonViewArray.get(index).getText().toString();
        }
        return "";

    }

    public void initArrayList() {
        // Fresh empty lists, so that setValue rebuilds the indexes from zero.
        mRelativeLayoutArray = new ArrayList<RelativeLayout>();
        mToggleButton = new ArrayList<>();
        mCustomToggleButtonViewArray = new ArrayList<>();

    }

    /**
     * 初始化控件，将弹出popwindow的buttion加入到数组中管理起来，对其事件进行监听
     *
     * @param views
     */
    public void setValue(ArrayList<ViewLeft> views) {
        // With no context nothing is built, and the earlier lists are kept.
        if (mContext == null)
            return;
        initArrayList();
        // Each entry starts as the panel's own getIndex value.
        mPositionArray = new int[views.size()];
        mViewArray = views;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < mViewArray.size(); i++) {
            mPositionArray[i] = mViewArray.get(i).getIndex();
            RelativeLayout r = new RelativeLayout(mContext);
            r.addView(mViewArray.get(i));
            mRelativeLayoutArray.add(r);
            r.setTag(SMALL);
            // The row is passed only for layout params; the view is attached by the addView call
            // below.
            final CustomToggleButtonView view = (CustomToggleButtonView) mInflater.inflate(R.layout.toggle_button2, this, false);
            final ToggleButton tButton = view.tButton;
            addView(view);
            // The last button hides its divider line.
            if (i == mViewArray.size() - 1) {
                view.hiddenLine();
            }
            mToggleButton.add(tButton);
            mCustomToggleButtonViewArray.add(view);
            // The tag holds the tab index, which the click handler reads back into
            // mSelectPosition.
            tButton.setTag(i);
            // Tapping the wrapper area around the panel closes the popup.
            r.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    onPressBack();

                }
            });
            r.setBackgroundColor(mContext.getResources().getColor(R.color.popup_main_background));
            tButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToggleButton mT = ((ToggleButton) v);
                    // ToggleButton has already flipped its own state before onClick, so only a
                    // previously selected, different button has to be unchecked here, along with
                    // its container.
                    if (mSelectedButton != null && mSelectedButton != mT) {
                        mSelectedButton.setChecked(false);
                        mCustomToggleButtonViewArray.get(mSelectPosition).setChecked(mSelectedButton.isChecked());
                    }
                    mSelectedButton = mT;
                    mSelectPosition = (Integer) mSelectedButton.getTag();
                    startAnimation();
                    if (mOnButtonClickListener != null && ((ToggleButton) v).isChecked()) {
                        mOnButtonClickListener.onClick(mSelectPosition);
                    }
                }
            });

            final ViewLeft l = mViewArray.get(i);
            // Passes the panel itself so that onRefresh can find its index by identity.
            l.setOnSelectListener(new ViewLeft.OnSelectListener() {

                @Override
                public void getValue(int position, String showText, boolean p) {
                    onRefresh(l, position, showText, p);
                }
            });
        }
        // Titles are set after all buttons exist, from each panel's current text.
        for (int i = 0; i < mViewArray.size(); i++) {
            setTitle(mViewArray.get(i).getShowText(), i);
        }
    }

    /**
     * When p is true the container's check state is flipped and the popup closed, and nothing is
     * recorded. Otherwise, for example, panel 2 choosing position 5 sets mPositionArray[2] to 5,
     * renames button 2 to showString and reports the array; this branch leaves the popup open.
     */
    final void onRefresh(View view, int showPosition, String showString, boolean p) {
        if (p) {
            mCustomToggleButtonViewArray.get(mSelectPosition).setChecked(!mSelectedButton.isChecked());
            onPressBack();
        } else {
            mPositionArray[getIndex(view)] = showPosition;
            if (getIndex(view) >= 0) {
                setTitle(showString, getIndex(view));
                mCustomToggleButtonViewArray.get(mSelectPosition).setChecked(!mSelectedButton.isChecked());
            }
            if (mListener != null) {
                mListener.onIntArrReturn(mPositionArray);
            }
        }
    }

    /**
     * Compares by identity and gives -1 when the view is not a panel.
     */
    private int getIndex(View view) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == view)
                return i;
        }
        return -1;
    }

    /**
     * 根据选中按钮的状态打开或关闭popwindow
     */
    final void startAnimation() {
        // Created once, on the first click, with that tab's wrapper as content and then reused;
        // showPopup swaps the content for other tabs.
        if (mPopupWindow == null) {

            mPopupWindow = new PopupWindow(mRelativeLayoutArray.get(mSelectPosition), mDisplayWidth, mDisplayHeight);

            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);

        }
        mCustomToggleButtonViewArray.get(mSelectPosition).setChecked(mSelectedButton.isChecked());
        // Checked and hidden opens the panel. Checked while showing means another tab was open, so
        // the old panel is hidden and the popup dismissed, and onDismiss reopens it. Unchecked
        // while showing closes it.
        if (mSelectedButton.isChecked()) {
            if (!mPopupWindow.isShowing()) {
                showPopup(mSelectPosition);
            } else {
                View oldView = ((RelativeLayout) mPopupWindow.getContentView()).getChildAt(0);
                if (oldView instanceof ViewBaseAction) {
                    ((ViewBaseAction) oldView).hide();
                }
                // Set only for this swap; onDismiss clears it, so other dismissals do not reopen
                // the popup.
                mPopupWindow.setOnDismissListener(this);
                mPopupWindow.dismiss();
            }
        } else if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            hideView();
        }
    }

    /**
     * 显示popwindow
     */
    private void showPopup(int position) {

        // The panel told to show comes from mSelectPosition, while the content comes from
        // position; every caller passes mSelectPosition, so the two match.
        View mView = mRelativeLayoutArray.get(mSelectPosition).getChildAt(0);

        if (mView instanceof ViewBaseAction) {
            ((ViewBaseAction) mView).show();
        }
        if (mPopupWindow.getContentView() != mRelativeLayoutArray.get(position)) {
            mPopupWindow.setContentView(mRelativeLayoutArray.get(position));
        }

        // Anchored directly under this row, with no offset.
        mPopupWindow.showAsDropDown(ExpandTabView.this, 0, 0);
    }

    /**
     * Returns true only when it closed a popup that was showing, and it then clears the selected
     * button and its container.
     */
    public boolean onPressBack() {

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            hideView();
            if (mSelectedButton != null) {
                mSelectedButton.setChecked(false);
                mCustomToggleButtonViewArray.get(mSelectPosition).setChecked(false);
            }
            return true;
        } else {
            return false;
        }

    }

    private void hideView() {
        View mView = mRelativeLayoutArray.get(mSelectPosition).getChildAt(0);
        if (mView instanceof ViewBaseAction) {
            ((ViewBaseAction) mView).hide();
        }
    }

    private void init(Context context) {
        mContext = context;

        // The cast fails for any context that is not an Activity.
        WindowManager manager = ((Activity) mContext).getWindowManager();
        Display display = manager.getDefaultDisplay();
        // 获取屏幕宽度
        mDisplayWidth = display.getWidth();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Reached only during a tab swap, while startAnimation has this set as the listener.
     */
    @Override
    public void onDismiss() {
        showPopup(mSelectPosition);
        mPopupWindow.setOnDismissListener(null);

    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void onClick(int buttonTabPosition);
    }

    public void setOnIntArrReturnListener(OnIntArrReturnListener l) {
        mListener = l;
    }
    public interface OnIntArrReturnListener {
        void onIntArrReturn(int[] indexArr);
    }

}
