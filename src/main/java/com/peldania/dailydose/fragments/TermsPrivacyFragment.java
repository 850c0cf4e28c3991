/*
 * Dialog that shows the terms of service or the privacy policy from a text file in the app's
 * assets. If no arguments are set, the dialog shows the terms; any argument bundle, even an empty
 * one, switches both the title and the file to the privacy policy. The back button and the close
 * icon share one listener that dismisses the dialog. After the text is loaded, the scroll view is
 * moved back to the top.
 */
package com.peldania.dailydose.fragments;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.peldania.dailydose.R;
import com.peldania.dailydose.utils.Typefaces;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermsPrivacyFragment extends DialogFragment {
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.tvDetails) TextView tvDetails;
    @Bind(R.id.btnBack) Button btnBack;
    @Bind(R.id.ivClose) ImageView ivClose;
    @Bind(R.id.scrollView) ScrollView mScrollView;

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_terms_privacy, container);
        ButterKnife.bind(this, view);

        Typefaces.applyFont(getActivity(), tvTitle, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), tvDetails, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), btnBack, Typefaces.Font.RALEWAY_MEDIUM);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A window feature has to be requested before the dialog receives its content view, which
        // the dialog fragment sets after this callback.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        String passedTitle;
        if (getArguments() == null)
            passedTitle = "TERMS OF SERVICE";
        else
            passedTitle = "PRIVACY POLICY";

        tvTitle.setText(passedTitle);

        tvDetails.setMovementMethod(new ScrollingMovementMethod());

        btnBack.setOnClickListener(onClick);
        ivClose.setOnClickListener(onClick);

        // The same null test as for the title picks the asset file, so title and text always
        // agree.
        tvDetails.setText(retrieveTextFromFile(getArguments() == null ? "terms_of_service.txt" : "privacy_policy.txt"));

        // Posting defers the scroll until the new text is laid out; scrolling now could act on the
        // old content height.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reads the asset line by line: each non-blank line gets one line separator, and each blank
     * line becomes two. The lines "A", "" and "B" give "A\n\n\nB\n" when the separator is "\n". On
     * an IOException the trace is printed and whatever was read so far is returned, which is empty
     * if the file could not be opened.
     */
    private String retrieveTextFromFile(String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager manager = getActivity().getAssets();

        try {
            InputStream is = manager.open(fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            try {
                String line;

                while ((line = in.readLine()) != null) {
                    if(line.equals("")) {
                        sb.append(System.getProperty("line.separator"));

                        sb.append(System.getProperty("line.separator"));
                    } else {
                        sb.append(line);

                        sb.append(System.getProperty("line.separator"));
                    }
                }
            } finally {
                // Closing the buffered reader also closes the wrapped asset stream, and the
                // finally block does this even when a read fails partway.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
