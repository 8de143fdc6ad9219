/*
 * Shows a paged list of inbox or sent messages, with tab switching, row selection for deletion and
 * links to the detail and compose screens. A tab change or reset clears the list and calls
 * fetchMessages from offset 1. Scrolling calls onLoadMore, which requests the next page of 15 with
 * a loading footer. Both fetches and deletes run through RequestTask and come back through
 * onResult or onError2. lastRequestType records which kind of request is in flight, so those
 * callbacks know whether a list load or a delete finished. selectedMessages and selectedViews are
 * shared by the adapter's click handler, clearSelection and resetState, and they drive the delete
 * icon.
 */
package app.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.BaseFragment;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;
import app.ui.widgets.OnPositionChangedListener;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.messages.MessagesComposeActivity;
import com.cynelix.emobile.module.messages.MessagesDetailActivity;
import com.cynelix.emobile.pojo.messages.Message;
import com.cynelix.emobile.pojo.messages.MessagesResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.cynelix.emobile.view.CustomListView;
import com.cynelix.emobile.view.TwoTabSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class implements the functionality to show the list of all messages, compose
 * a new message or delete messages. User has two options to open inbox or
 * sent messages by selecting appropriate tab.
 * 
 */
public class MessagesFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		OnPositionChangedListener, View.OnClickListener, OnLoadMoreListener,TaskCallback {
	/**
	 * Log tag used by every AppLogger and Log call in this fragment.
	 */
	public final String tag = MessagesFragment.class.getSimpleName();

	/** member variable to hold messages response list. */
	public List<Message> messages;
	/** member variable to denotes selected tab position. */
	public int boxType;
	/** member variable to get event on list item click. */
	public CustomListView listView;
	/** Adapter for the messages list. */
	public MessagesAdapter adapter;
	/** Inflater used to create list item views. */
	public LayoutInflater inflater;
	/** List of selected messages on UI. */
	public List<Message> selectedMessages;
	/** View for material tab selector view. */
	public TwoTabSelector tabSelector;
	/** Map to get instance of selected view. */
	public Map<Message, View> selectedViews;
	/** View for material left text view. */
	public TextView tab1Text;
	/** View for material right text view. */
	public TextView tab2Text;
	/** View of delete icon. */
	public View deleteIcon;
	/** View of div right icon. */
	public View divRight;

	/** flag to know more messages can be loaded. */
	public boolean loadingMore;
	/**
	 * Kept as a field so resetState and onError2 can set its pageFailed flag directly.
	 */
	public LoadMoreScrollListener scrollListener;
	/** offset for list. */
	public int offset = 1;
	/** loading view to show at end of list. */
	public View loadingView;
	/** flag for maintain selection state. */
	public boolean selectionMode;
	/** response type of the last request sent. */
	public Class<?> lastRequestType;

	/**
	 * Each branch that reloads calls resetState first, so the fetch starts from offset 1 on an
	 * empty list instead of appending to the old rows.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 125: message details screen, 456: compose screen
		if (requestCode == 125
				&& resultCode == Activity.RESULT_OK) {
			resetState();
			fetchMessages(boxType, offset, 15, true);
		} else if (requestCode == 456
				&& resultCode == Activity.RESULT_OK) {
				// refresh only while the sent box is shown
				if(boxType == 1){
					resetState();
					fetchMessages(boxType, offset, 15, true);
				}
		} else {
			// onItemClick sets the message status to 1 before opening details, so redrawing here
			// shows that row as read even when the detail screen returns without RESULT_OK.
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.deleteIcon) {
			AppLogger.log(tag, "Delete message button clicked.");
			// Joins the selected ids with commas and then adds a trailing comma, so ids 7 and 9
			// become "7,9,", and a single id 7 becomes "7,".
			final StringBuilder idsBulder = new StringBuilder();
			for (Message get : selectedMessages) {
				if (!"".equalsIgnoreCase(idsBulder.toString())) {
					idsBulder.append(",");
				}
				idsBulder.append(get.getMsgId());
			}
			idsBulder.append(",");
			// The delete request is sent only if the user confirms. The id string is captured
			// here, so later changes to the selection do not change what gets deleted.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), R.style.AppCompatAlertDialogStyle));
			builder.setMessage(R.string.want_to_delete_selected_messages);
			builder.setPositiveButton(R.string.dialog_yes,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteMessage(idsBulder.toString());
						}
					});
			builder.setNegativeButton(R.string.dialog_no,
					new DialogInterface.OnClickListener() {

						// Choosing "no" just closes the dialog and keeps the current selection.
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (view.getId() == R.id.ComposeIcon) {
			openComposeScreen();
		}else if(view.getId()==R.id.iBtnInfoIcon){
			DialogUtils.showDialog(DialogUtils.createConfirmDialog(getActivity(), getActivity().getString(R.string.messages_screen_information_icon_verbiage), null));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.log(tag, "onCreateView call.");
		final View view = inflater.inflate(R.layout.messages_fragment, container, false);
		selectedMessages = new ArrayList<Message>();
		selectedViews = new HashMap<Message, View>();
		listView = (CustomListView) view.findViewById(R.id.messagesLV);
		// The delete, compose and info icons live in the host activity's layout, not in this
		// fragment's view, so they are looked up through getActivity().
		deleteIcon = getActivity().findViewById(R.id.deleteIcon);
		deleteIcon.setOnClickListener(this);
		divRight = getActivity().findViewById(R.id.divRight);

		getActivity().findViewById(R.id.ComposeIcon).setOnClickListener(this);
		getActivity().findViewById(R.id.iBtnInfoIcon).setOnClickListener(this);
		this.inflater = inflater;
		loadingView = inflater.inflate(R.layout.loading_view, null);
		tabSelector = (TwoTabSelector) view.findViewById(R.id.messageTabSelector);
		tabSelector.setOnTwoTabSelectorChangeListener(this);

		tab1Text = (TextView) tabSelector.findViewById(R.id.tab1TV);
		tab2Text = (TextView) tabSelector.findViewById(R.id.tab2TV);
		tab1Text.setText(R.string.inbox);
		tab2Text.setText(R.string.outbox);

		messages = new ArrayList<Message>();
		listView.setOnItemClickListener(this);
		// The scroll listener calls onLoadMore, which does nothing until updatePaging has set
		// loadingMore after a full page.
		listView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));

		adapter = new MessagesAdapter();
		// Adding a throwaway footer before setAdapter and removing it right after makes the list
		// wrap the adapter in a footer-capable one. Without it, onLoadMore could not later add
		// loadingView as a footer.
		View dummy = new View(getActivity());
		listView.addFooterView(dummy);
		listView.setAdapter(adapter);
		listView.removeFooterView(dummy);
		return view;
	}

	@Override
	public void onDetach() {
		// Drops references to views and lists when the fragment detaches. Any callback that still
		// arrives afterwards would find these fields null.
		messages = null;
		listView = null;
		tab1Text = null;
		tab2Text = null;
		inflater = null;
		tabSelector = null;
		adapter = null;
		deleteIcon = null;
		divRight = null;
		selectedMessages = null;
		loadingView = null;
		lastRequestType = null;
		selectedViews = null;
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// getItemId returns 0 for every message row, so only real message rows open the detail
		// screen.
		if (0 == id) {
			try {
				Intent detailsIntent = new Intent(getActivity(), MessagesDetailActivity.class);
				Message message = messages.get(position);
				// mark the message as read
				message.setStatus(1);
				detailsIntent.putExtra("box_type", boxType);
				detailsIntent.putExtra("SelectedMessageId", message.getMsgId());
				startActivityForResult(detailsIntent, 125);
			} catch (RuntimeException rt) {
				AppLogger.logException(rt, tag, "Error in onItemClick.");
				Log.e(tag, "Error in onItemClick.", rt);

			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		AppLogger.log(tag, "onViewCreated call.");
		// Simulates a tap on the inbox tab label, so the tab selector, which has this fragment as
		// its listener, can trigger the first load.
		tab1Text.performClick();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onLoadMore() {
		// loadingMore works as a one-shot gate: it is cleared at once, so repeated scroll events
		// cannot send a second request for the same page.
		if(loadingMore){
			AppLogger.log(tag, "loadMore called.");
			loadingMore = false;
			listView.addFooterView(loadingView);
			if(tabSelector!=null){
				// Tab switching stays disabled while a page loads, so boxType cannot change under
				// the request. updatePaging or onError2 enables it again.
				tabSelector.setEnabled(false);
			}
			fetchMessages(boxType, offset, 15, false);
		}
	}

	/**
	 * Below method will delete perticular messages from list and server.
	 * 
	 * @param messageIds
	 *            ids of messages to be delete.
	 */
	public final void deleteMessage(String messageIds) {
		AppLogger.log(tag, "deleteMessage call.");
		// The session key is passed as the request URL argument, as in fetchMessages. The box is
		// sent as a long header so the server deletes from the box now shown.
		final HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
				RequestType.POST, ResponseType.STRING);
		wrapper.setHeader("uid", ServerConfig.getUserName());
		wrapper.setHeader("access_token", ServerConfig.getDeviceToken());
		wrapper.setHeader("action", "deleteMessage");
		wrapper.setHeader("msgIds", messageIds);
		wrapper.setLongHeader("box", boxType);
		Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), null);
		// Recorded so that onResult and onError2 treat the String reply as a delete result.
		lastRequestType = String.class;
		new RequestTask(getActivity(), this, dialog, wrapper)
		.execute(String.class);
	}

	/**
	 * Method to open compose screen.
	 */
	public final void openComposeScreen() {
		final Intent composeIntent = new Intent(getActivity(), MessagesComposeActivity.class);
		// Request code 456 is handled in onActivityResult, which reloads only while the sent box
		// is shown.
		startActivityForResult(composeIntent, 456);
	}

	/**
	 * Updates paging offset and loading flags.
	 */
	public void updatePaging(int count) {
		// A full page of 15 means more rows may exist, so the offset moves by 15: 1, then 16, then
		// 31. A shorter page ends paging until resetState.
		if(count >= 15){
			offset += 15;
			loadingMore = true;
		} else{
			loadingMore = false;
		}
		if(tabSelector!=null){
			tabSelector.setEnabled(true);
		}
		// Removes the loading footer whether this was a load-more or a first load. When the footer
		// was not attached, the call has no effect.
		listView.removeFooterView(loadingView);
	}

	/**
	 * Clears any selection.
	 * @return true if selection is on,false if not
	 */
	public boolean clearSelection() {
		// Un-highlights each selected button and drops those messages from selectedMessages. The
		// return value is the selection flag, which this method does not change.
		if (isSelectionMode()) {
			for(Message message : selectedViews.keySet()){
				View view = selectedViews.get(message);
				view.setSelected(false);
				selectedMessages.remove(message);
			}
			selectedViews.clear();
		}
		return isSelectionMode();
	}

	/**
	 * Method to fetch messages.
	 * @param box message box type.
	 * @param start start index.
	 * @param max max limit.
	 * @param showProgress whether to show a loading dialog.
	 */
	public final void fetchMessages(int box, int start, int max, boolean showProgress) {
		AppLogger.log(tag, "fetchMessages call.");
		// Values are put in a map and read back by buildRequest, which turns missing entries into
		// empty headers.
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("request_url", ServerConfig.getSessionKey());
		headers.put("uid", ServerConfig.getUserName());
		headers.put("access_token", ServerConfig.getDeviceToken());
		headers.put("start", String.valueOf(start));
		headers.put("max", String.valueOf(max));
		headers.put("box", String.valueOf(box));
		final HTTPRequestWrapper wrapper = buildRequest(headers, ResponseType.JSON);
		Dialog dialog = null;
		// Only first loads and reloads pass true. Load-more pages rely on the list footer instead
		// of a blocking dialog.
		if (showProgress) {
			dialog = DialogUtils.createLoadingDialog(getActivity(), null);
		}
		// Must be set before the task starts, because onResult and onError2 choose their messages
		// from it.
		lastRequestType = MessagesResponse.class;
		new RequestTask(getActivity(), this, dialog, wrapper)
				.execute(MessagesResponse.class);
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	/**
	 * This method sets reference to hold mode of selection of message list
	 *
	 * @param isSelection true while messages are selected
	 */
	public void setSelectionMode(boolean isSelection) {
		this.selectionMode = isSelection;
	}

	public class MessagesAdapter extends BaseAdapter implements View.OnClickListener {
		/**
		 * Fonts are loaded from assets once per adapter, not for each row, because getView runs on
		 * every scroll.
		 */
		public Typeface mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
		public Typeface boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
		public Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			try {
				if (view == null) {
					// A new row caches its child views in a ViewHolder tag, so recycled rows skip
					// the findViewById lookups.
					view = inflater.inflate(R.layout.list_item_messages_list, null);
					ViewHolder holder = new ViewHolder();
					holder.selectView = (LinearLayout) view.findViewById(R.id.messagesSelectView);
					holder.selectButton = (ImageView) view.findViewById(R.id.messagesSelectButton);
					holder.fromToView = (TextView) view.findViewById(R.id.messagesFromToTV);
					holder.subjectView = (TextView) view.findViewById(R.id.messagesSubjectTV);
					holder.timeView = (TextView) view.findViewById(R.id.messagesTime);
					holder.dateView = (TextView) view.findViewById(R.id.messagesDate);
					holder.priorityImage = (ImageView)view.findViewById(R.id.messagesPriorityImgVW);
					view.setTag(holder);
				}
				ViewHolder holder = (ViewHolder) view.getTag();
				Message message = messages.get(position);
				// box 0 is the inbox: show the sender, else the recipient
				if (boxType == 0) {
					holder.fromToView.setText(message.getMsgFromName());
				} else {
					holder.fromToView.setText(message.getMsgToName());
				}
				// status 0 marks an unread message
				int status = message.getStatus();
				// Unread rows (status 0) get bold text at 19 and 13 sp. Read rows get medium and
				// regular faces at 17 and 12 sp.
				holder.fromToView.setTypeface(status == 0 ? boldTypeface : mediumTypeface);
				holder.fromToView.setTextSize(status == 0 ? 19f : 17f);
				holder.subjectView.setTypeface(status == 0 ? boldTypeface : regularTypeface);
				holder.subjectView.setTextSize(status == 0 ? 13f : 12f);
				// priority 2 marks a high priority message
				int priority = (message.getPriority()==2)?View.VISIBLE:View.GONE;
				holder.priorityImage.setVisibility(priority);
				holder.subjectView.setText(message.getSubject());
				holder.timeView.setText(message.getDisplayTime());
				holder.dateView.setText(message.getDisplayDate());
				// The select area carries its message as a tag, so the adapter's onClick knows
				// which message was toggled, even after the row view is recycled.
				holder.selectView.setOnClickListener(this);
				holder.selectView.setTag(message);
				// Selection is restored from selectedMessages and not from the recycled view's
				// previous state. This uses Message equality through contains.
				if (selectedMessages.contains(message)) {
					holder.selectButton.setSelected(true);
				} else {
					holder.selectButton.setSelected(false);
				}
			} catch (Exception e) {
				AppLogger.logException(e, tag, "Error in getView.");
				Log.e(tag, "Error in getView.", e);
			}
			return view;
		}

		@Override
		public void onClick(View view) {
			Message message = (Message) view.getTag();
			// selectedViews maps each message to its button, so clearSelection can un-highlight it
			// later without the adapter.
			View selectButton = view.findViewById(R.id.messagesSelectButton);
			if (selectButton.isSelected()) {
				selectedMessages.remove(message);
				selectedViews.remove(message);
				selectButton.setSelected(false);
			} else {
				selectedMessages.add(message);
				selectedViews.put(message, selectButton);
				selectButton.setSelected(true);
			}
			// The delete icon and its divider are shown only while at least one message is
			// selected. The selection flag follows the same count.
			if (selectedMessages.size() > 0) {
				deleteIcon.setVisibility(View.VISIBLE);
				divRight.setVisibility(View.VISIBLE);
				setSelectionMode(true);
			} else {
				deleteIcon.setVisibility(View.GONE);
				divRight.setVisibility(View.GONE);
				setSelectionMode(false);
			}
		}

		/**
		 * Holds one row's child views, and is stored as that row's tag by getView.
		 */
		public class ViewHolder {
			public LinearLayout selectView;
			public ImageView selectButton;
			public TextView fromToView;
			public TextView subjectView;
			public TextView timeView;
			public TextView dateView;
			public ImageView priorityImage;
		}
	}

	/**
	 * On success, the page is appended to messages, not swapped in. Callers that want a fresh list
	 * clear it first through resetState or onPositionChanged.
	 */
	public final void handleMessagesResponse(MessagesResponse response) {
		List<Message> responseMessages = response.getResponse();
		if ("success".equalsIgnoreCase(response.getStatus())) {
			AppLogger.log(tag, "handleGetMessagesAPIResponse :: status is success.");
			// messages may have been nulled by onDetach, so it is rebuilt before appending.
			if(messages == null){
				messages = new ArrayList<Message>();
			}
			messages.addAll(responseMessages);
			// The page size decides whether another page may be requested, and it also re-enables
			// the tabs and removes the loading footer.
			updatePaging(responseMessages.size());

			// Check no messages found condition then set the TextView
			if (messages.size() > 0) {
				(((TextView)getActivity().findViewById(android.R.id.empty))).setText("");
				// The adapter is refreshed only when rows exist. With none, only the empty-state
				// text changes.
				adapter.notifyDataSetChanged();
			} else {
				(((TextView)getActivity().findViewById(android.R.id.empty))).setText(R.string.no_messages_found);
			}
		} else {
			AppLogger.log(tag, "handleGetMessagesAPIResponse :: status is other then success");
			// A non-success status is reported like a failed request. Passing null lets onError2
			// pick the message for a list fetch.
			onError2(null);
		}
	}

	public HTTPRequestWrapper buildRequest(Map<String, String> map,ResponseType responseType) {
		// Builds a POST request for the getMessages action. Missing map entries are sent as empty
		// strings.
		final HTTPRequestWrapper wrapper = new HTTPRequestWrapper(AppUtils.defaultIfEmpty(map.get("request_url"), ""), RequestType.POST,
				responseType);
		wrapper.setHeader("uid", AppUtils.defaultIfEmpty(map.get("uid"), ""));
		wrapper.setHeader("access_token", AppUtils.defaultIfEmpty(map.get("access_token"), ""));
		wrapper.setHeader("action", "getMessages");
		wrapper.setHeader("start",AppUtils.defaultIfEmpty(map.get("start"), ""));
		wrapper.setHeader("max",AppUtils.defaultIfEmpty(map.get("max"), ""));
		wrapper.setHeader("box",AppUtils.defaultIfEmpty(map.get("box"), ""));
		return wrapper;
	}

	@Override
	public void onResult(Object result) {
		try {
			if (result instanceof MessagesResponse) {
				handleMessagesResponse((MessagesResponse) result);
			} else if (result instanceof String) {
				// A delete reply counts as successful only if the text equals "success", ignoring
				// case.
				boolean isSuccess = "success"
						.equalsIgnoreCase((String) result);
				if (isSuccess) {
					Toast.makeText(getActivity(), R.string.messages_deleted_successfully,Toast.LENGTH_SHORT).show();
					// After a successful delete the list is reloaded from offset 1, so removed
					// rows disappear and paging starts again.
					resetState();
					fetchMessages(boxType, offset,15, false);
				} else {
					Toast.makeText(getActivity(), R.string.failed_to_delete_messages,Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any exception thrown while handling the reply is logged, with a message chosen from
			// the kind of request last sent.
			String logMessage = null;
			if (lastRequestType == MessagesResponse.class) {
				logMessage = "Error occured while fetching Message list from server";
			} else if (lastRequestType == String.class) {
				logMessage = "Error occured while deleting message(s)";
			} else {
				logMessage = "Error in fetch";
			}
			AppLogger.logException(e, tag, logMessage);
			Log.e(tag, logMessage, e);
		}
	}

	@Override
	public void onError2(String error) {
		try {
			adapter.notifyDataSetChanged();
			if (lastRequestType == MessagesResponse.class) {
				if(tabSelector!=null){
					tabSelector.setEnabled(true);
				}
				// removeFooterView returns true only when the loading footer was attached, which
				// means a load-more page failed. loadingMore is then restored and pageFailed is
				// set on the scroll listener, so the same offset can be requested again.
				if (listView.removeFooterView(loadingView)) {
					loadingMore = true;
					scrollListener.pageFailed = true;
				}
			}
			// A null error gets a message based on the last request type. For any other type it
			// stays null when shown in the toast.
			if (error == null) {
				if (lastRequestType == MessagesResponse.class) {
					error = "Unable to fetch Message list from server";
				} else if (lastRequestType == String.class) {
					error = "Unable to delete messages";
				}
			}
			Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
			String logMessage = "Error occured while fetching the Message list";
			AppLogger.log(tag, logMessage);
			Log.e(tag, logMessage);
		} catch (RuntimeException e) {
			AppLogger.logException(e, tag, error);
			Log.e(tag, error, e);
		}
	}

	@Override
	public void onPositionChanged(int position) {
		// Clears the old box's rows at once, so they are not drawn under the new tab while the new
		// page loads.
		messages.clear();
		adapter.notifyDataSetChanged();
		boxType = position;
		resetState();
		selectedMessages.clear();
		// Tabs stay disabled until the first page of the new box arrives.
		if(tabSelector!=null){
			// Re-enabled in updatePaging once the page arrives, or in onError2.
			tabSelector.setEnabled(false);
		}
		deleteIcon.setVisibility(View.GONE);
		divRight.setVisibility(View.GONE);
		fetchMessages(boxType, offset, 15, true);
	}

	/**
	 * This method resets state
	 */
	public final void resetState() {
		// loadingMore stays false until the next full page arrives, so no load-more runs on the
		// emptied list.
		loadingMore = false;
		scrollListener.pageFailed = false;
		offset = 1;
		messages.clear();
		adapter.notifyDataSetChanged();
		selectedMessages.clear();
		deleteIcon.setVisibility(View.GONE);
		divRight.setVisibility(View.GONE);
	}
}
