package com.brisanor.android.lcmn.managers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brisanor.android.cmn.events.FeedbackScreenCloseEvent;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.lcmn.LibraryMultiDexApplication;
import com.brisanor.android.lcmn.R;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.lcmn.ui.SubscriptionDialogFragment;

import de.greenrobot.event.EventBus;

/**
 * Shows the feedback and subscription screens over the current activity's content. Each is added
 * to the back stack, so Back closes it.
 */
public class CoverpageDialogFragmentsManager {

	/**
	 * Shows the feedback screen over the current activity.
	 */
	public static void showFeedback() {
		FragmentActivity activity = (FragmentActivity) ApplicationManager.getInstance().getCurrentActivity();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new FeedbackFragment(), FeedbackFragment.TAG)
				.addToBackStack(FeedbackFragment.TAG)
				.commit();
	}

	/**
	 * Shows the subscriptions over the current activity; the bundle becomes the fragment's
	 * arguments.
	 */
	public static void showSubscriptionFragment(Bundle schemaBundle) {
		FragmentActivity activity = (FragmentActivity) ApplicationManager.getInstance().getCurrentActivity();
		SubscriptionDialogFragment fragment = new SubscriptionDialogFragment();
		fragment.setArguments(schemaBundle);
		String tag = SubscriptionDialogFragment.class.getSimpleName();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment, tag)
				.addToBackStack(tag)
				.commit();
	}

	/**
	 * The feedback screen: a message field, a send button that hands the message to an e-mail app
	 * addressed to the configured feedback address, and a close button. Posts
	 * FeedbackScreenCloseEvent when it goes away.
	 */
	public static class FeedbackFragment extends Fragment {

		public static final String TAG = "FeedbackFragment";

		private EditText mMessageEditText;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.feedback_layout, container, false);
			mMessageEditText = (EditText) view.findViewById(R.id.feedbackMessageEditText);
			view.findViewById(R.id.feedbackSendButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					send();
				}
			});
			view.findViewById(R.id.feedbackCloseButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
			return view;
		}

		/**
		 * An empty message is refused with an error on the field. Otherwise an e-mail app gets the
		 * message and the screen closes.
		 */
		private void send() {
			String message = mMessageEditText.getText().toString().trim();
			if (message.isEmpty()) {
				mMessageEditText.setError(getString(R.string.Feedback_EmptyMessage_Error));
				return;
			}
			String email = LibraryMultiDexApplication.getInstance().getEntity(ApplicationConfigurationStore.class)
					.anyApplicationConfiguration().getFeedbackCustomEmail();
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Feedback_EmailSubject));
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(intent);
			close();
		}

		private void close() {
			getFragmentManager().popBackStack();
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			EventBus.getDefault().post(new FeedbackScreenCloseEvent());
		}
	}
}
