/*
 * Inflates the gaming-mode layout and makes one of its text views an underlined link whose tap
 * shows a coming-soon snackbar in green and black.
 */
package fragment_server;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.myvpn.R;
import com.example.myvpn.SnackbarUtil;

public class Gaming_mode extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gaming_mode, container, false);


        TextView text = view.findViewById(R.id.textView14);

        // OR-ing in the underline flag keeps the view's other paint flags instead of replacing
        // them.
        text.setPaintFlags(text.getPaintFlags() |android.graphics.Paint.UNDERLINE_TEXT_FLAG);


        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SnackbarUtil.showSnackbar(requireActivity(), getString(R.string.comingsoon), Color.GREEN, Color.BLACK);
            }
        });

        return view;
    }
}
