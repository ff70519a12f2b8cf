/*
 * Shows a floor plan that the user picks with four radio buttons. onCreateView inflates the
 * layout, sets the toolbar title, and wires each button to loadFloor with its floor number. It
 * then shows floor 1 at once, so the plan is not blank before the first click. loadFloor renders
 * the matching raw SVG resource to a bitmap and puts it into the single ImageView that all the
 * buttons share.
 */
package dn.passage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.scand.svg.SVGHelper;

import java.io.IOException;

public class SchemeFragment extends BaseFragment{

    private ImageView imgFloors;
    private RadioButton rbFloor1, rbFloor2, rbFloor3, rbFloor4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scheme, container, false);

        // tvToolBarTitle is inherited from BaseFragment and has to be set up there before this
        // runs.
        tvToolBarTitle.setText(getResources().getString(R.string.scheme_sc));

        imgFloors = (ImageView) view.findViewById(R.id.imgFloor);

        rbFloor1 = (RadioButton) view.findViewById(R.id.rbFloor1);
        rbFloor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFloor(1);
            }
        });

        rbFloor2 = (RadioButton) view.findViewById(R.id.rbFloor2);
        rbFloor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFloor(2);
            }
        });

        rbFloor3 = (RadioButton) view.findViewById(R.id.rbFloor3);
        rbFloor3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFloor(3);
            }
        });

        rbFloor4 = (RadioButton) view.findViewById(R.id.rbFloor4);
        rbFloor4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFloor(4);
            }
        });

        // imgFloors has to be assigned above before this call, because loadFloor writes into it.
        loadFloor(1);


        return view;
    }

    /**
     * Each call decodes the SVG again with no caching, so switching floors repeatedly re-renders
     * the file. A floor number other than 1 to 4 matches no case and leaves the current image in
     * place.
     */
    private void loadFloor(int floor) {

        switch (floor) {
            case 1:
                try {
                    imgFloors.setImageBitmap(SVGHelper.useContext(getContext())
                            .open(R.raw.floor1).getBitmap());
                } catch (IOException e) {
                    // If reading the SVG fails, the error is only printed and the previously shown
                    // floor stays in the view.
                    e.printStackTrace();
                }

                break;

            case 2:
                try {
                    imgFloors.setImageBitmap(SVGHelper.useContext(getContext())
                            .open(R.raw.floor2).getBitmap());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                try {
                    imgFloors.setImageBitmap(SVGHelper.useContext(getContext())
                            .open(R.raw.floor3).getBitmap());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    imgFloors.setImageBitmap(SVGHelper.useContext(getContext())
                            .open(R.raw.floor4).getBitmap());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
