/*
 * Feeds a RecyclerView navigation drawer: a header row at adapter position 0, followed by one row
 * for each NavDrawerItem. Item rows are therefore offset by one: adapter position p shows
 * listItems.get(p - 1), and getItemCount is the list size plus one. The click listeners, the
 * selected position and the profile-update flag are static, so every adapter instance and every
 * holder shares them. Set the listeners before the rows are created and clicked. The header only
 * wires its clicks if a view listener exists when it is built, and item clicks call the item
 * listener without a null check.
 */
package com.peldania.dailydose.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.utils.CircularImageView;
import com.peldania.dailydose.utils.Typefaces;
import com.peldania.dailydose.widgets.NavDrawerHeader;
import com.peldania.dailydose.widgets.NavDrawerItem;

import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these values and onCreateViewHolder switches on them; position 0 is
     * the only header position.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    List<NavDrawerItem> listItems;

    Context mContext;

    /**
     * Because these fields are static, a setter called on one adapter changes what every other
     * instance uses.
     */
    static OnItemClickListener mOnItemClickListener;
    static OnViewClickListener mOnViewClickListener;
    /**
     * Holds an adapter position, counted with the header, not a list index; -1 means no row has
     * been tapped or set yet.
     */
    static int selectedItemPosition = -1;
    /**
     * Set to true by any header click on sign-out or edit-profile; callers read it with
     * getHasChoosenToUpdateProfile and can reset it with setUpdateProfileTag.
     */
    static boolean hasChoosenToUpdateProfile = false;

    NavDrawerHeader header = new NavDrawerHeader();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnViewClickListener {
        void onClick(View v);
    }

    class VHItem extends RecyclerView.ViewHolder {
        @Bind(R.id.rlMenu)RelativeLayout rlMenu;
        @Bind(R.id.tvMenuText)TextView tvMenuText;
        @Bind(R.id.ivMenuIcon)ImageView ivMenuIcon;
        @Bind(R.id.flBadge)FrameLayout flBadge;
        @Bind(R.id.tvBadgeText)TextView tvBadgeText;

        @Bind(R.id.vDivider)View vDivider;

        View view;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            view = itemView;
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The tapped position is recorded before the filter below, so taps on
                            // positions 2 and 3 still change the selection. Tapping position 5
                            // stores 5 and sends 4 to the listener.
                            selectedItemPosition = getAdapterPosition();

                            // items at adapter positions 2 and 3 are not dispatched to the listener
                            if (getAdapterPosition() != 2 && getAdapterPosition() != 3) {
                                // Subtracting one turns the adapter position into the index in
                                // listItems, skipping the header.
                                mOnItemClickListener.onItemClick(v, getAdapterPosition() - 1);
                            }

                        }
                    }
            );


        }
    }

    class VHHeader extends RecyclerView.ViewHolder {

        @Bind(R.id.tvFirstName)TextView tvFirstName;
        @Bind(R.id.tvFirstNameLetter)TextView tvFirstNameLetter;
        @Bind(R.id.tvMobileNumber)TextView tvMobileNumber;
        @Bind(R.id.tvEditProfile)TextView tvEditProfile;
        @Bind(R.id.flSignOut)FrameLayout flSignOut;
        @Bind(R.id.tvSignOut)TextView tvSignOut;

        @Bind(R.id.ivProfilePic)CircularImageView ivProfilePic;

        /**
         * A single listener serves both header views: it raises the update-profile flag, then
         * passes the clicked view on so the receiver can tell which one it was.
         */
        View.OnClickListener onClickListener= new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasChoosenToUpdateProfile = true;
                mOnViewClickListener.onClick(v);
            }
        };

        public VHHeader(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The check runs only when the holder is constructed. A view listener set after the
            // header holder exists is not attached to that holder.
            if(mOnViewClickListener != null) {
                flSignOut.setOnClickListener(onClickListener);
                tvEditProfile.setOnClickListener(onClickListener);
            }

        }
    }


    /**
     * Keeps a reference to the caller's list; the item count and each bind read that list
     * directly.
     */
    public NavDrawerAdapter(Context context, List<NavDrawerItem> listItems) {

        this.listItems = listItems;
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;

        if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_header, parent, false);
            vh = new VHHeader(v);

        } else {

            if (viewType == TYPE_ITEM) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_item, parent, false);
                vh = new VHItem(v);
            } else {

                // Only reached for a view type other than the two constants, which getItemViewType
                // never returns.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
        }
        return vh;
    }

    /**
     * Takes a list index, so callers must already have subtracted the header offset.
     */
    private NavDrawerItem getItem(int position) {
        return listItems.get(position);
    }

    /**
     * Rebinding position 0 makes the header read the profile values in Constants again.
     */
    public void updateHeaderItem() {
        notifyItemChanged(0);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VHHeader) {
            VHHeader VHheader = (VHHeader) holder;

            Typefaces.applyFont(mContext, VHheader.tvFirstNameLetter, Typefaces.Font.RALEWAY_MEDIUM);
            Typefaces.applyFont(mContext, VHheader.tvFirstName, Typefaces.Font.RALEWAY_MEDIUM);
            Typefaces.applyFont(mContext, VHheader.tvMobileNumber, Typefaces.Font.RALEWAY_MEDIUM);
            Typefaces.applyFont(mContext, VHheader.tvSignOut, Typefaces.Font.RALEWAY_MEDIUM);
            Typefaces.applyFont(mContext, VHheader.tvEditProfile, Typefaces.Font.RALEWAY_MEDIUM);

            // Picasso shows the placeholder while loading, then scales the picture to fit inside
            // 600 by 600 pixels without cropping.
            Picasso.with(mContext).load(Constants.PROFILE_PIC_URL).resize(600, 600).centerInside()
                    .placeholder(mContext.getResources().getDrawable(R.drawable.ic_photo_placeholder))
                    .into(VHheader.ivProfilePic);

            VHheader.tvMobileNumber.setText("0" + Constants.MOBILE_NUMBER);

            // Only the first space-separated word is used. For the name "Anna Lee", the letter
            // view gets "A" and the first-name view gets "nna".
            if (Constants.NAME.length() > 0) {
                String[] names = Constants.NAME.split(" ");

                VHheader.tvFirstNameLetter.setText(String.valueOf(names[0].substring(0).charAt(0)));
                VHheader.tvFirstName.setText(names[0].substring(1));
            }

        } else if (holder instanceof VHItem) {

            // position 0 is the header, so items are offset by one
            NavDrawerItem item = getItem(position - 1);
            VHItem VHitem = (VHItem) holder;


            //Change background color of selected item in Nav Drawer
            if (selectedItemPosition > 3 && selectedItemPosition == position) {
                VHitem.view.setBackgroundColor(mContext.getResources().getColor(R.color.material_drawer_selected));
                VHitem.tvMenuText.setTextColor(mContext.getResources().getColor(R.color.material_drawer_selected_text));
            } else {
                VHitem.view.setBackgroundColor(mContext.getResources().getColor(R.color.material_drawer_background));
                VHitem.tvMenuText.setTextColor(mContext.getResources().getColor(R.color.material_drawer_secondary_text));
            }

            // A divider row shows only the divider line. Other rows show the menu row, and the
            // badge frame is then narrowed down by hasBadge below.
            VHitem.vDivider.setVisibility(item.isDivider() ? View.VISIBLE : View.GONE );
            VHitem.flBadge.setVisibility(item.isDivider() ? View.GONE : View.VISIBLE);
            VHitem.rlMenu.setVisibility(item.isDivider() ? View.GONE : View.VISIBLE);

            if (!item.isDivider())
            {
                VHitem.tvMenuText.setText(item.getName());

                Typefaces.applyFont(mContext, VHitem.tvMenuText, Typefaces.Font.RALEWAY_MEDIUM);
                Typefaces.applyFont(mContext, VHitem.tvBadgeText, Typefaces.Font.RALEWAY_MEDIUM);

                // The count text is set even when the badge is hidden, so the badge is ready if it
                // becomes visible later.
                VHitem.tvBadgeText.setText(String.valueOf(item.getBadgeCount()));

                VHitem.flBadge.setVisibility(item.hasBadge() ? View.VISIBLE : View.GONE);
                // A row with an icon shows it. A secondary row without an icon keeps the empty
                // space with INVISIBLE, so its text lines up. Any other row without an icon
                // removes the space with GONE.
                VHitem.ivMenuIcon.setVisibility(!item.hasIcon() ? item.isSecondaryItem() ? View.INVISIBLE : View.GONE : View.VISIBLE);

                if (item.hasIcon()) {
                    Picasso.with(mContext).load(item.getIconResourceUrl()).fit().into(VHitem.ivMenuIcon);
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return listItems.size()+1;
    }

    /**
     * Both overloads share one name, and the argument type picks between them; each writes a
     * static field shared by all adapters.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    /**
     * Call this before the header holder is created, otherwise the header's sign-out and
     * edit-profile clicks are never wired.
     */
    public void SetOnItemClickListener(final OnViewClickListener mItemClickListener) {
        this.mOnViewClickListener = mItemClickListener;
    }

    public void setUpdateProfileTag(boolean hasChoosenToUpdateProfile) {
        this.hasChoosenToUpdateProfile = hasChoosenToUpdateProfile;
    }

    public boolean getHasChoosenToUpdateProfile() {
        return hasChoosenToUpdateProfile;
    }

    /**
     * Only stores the position and does not notify, so the highlight changes only when rows are
     * rebound.
     */
    public void updateSelectedItem(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }
}
