/*
 * Shows a single festival's logo, the mipmap named "f" followed by the festival id, and opens
 * FestivalCatelogActivity when the logo is tapped. newInstance stores the festival as a
 * serializable argument, and onCreate reads it back into the festival field before onCreateView
 * uses it, so instances are meant to be built through newInstance.
 */
package org.vv.festivalSMS;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import org.vv.vo.Festival;

public class FragmentImageHead extends Fragment {

    Festival festival;

    /**
     * Passing the festival through arguments, not a constructor, lets the fragment framework
     * restore it when it recreates the fragment.
     */
    public static FragmentImageHead newInstance(Festival festival) {
        FragmentImageHead fragment = new FragmentImageHead();
        Bundle bundle = new Bundle();
        bundle.putSerializable("festival", festival);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The festival must be read here because onCreateView, which runs after onCreate,
        // dereferences it to pick the logo.
        festival = (Festival) getArguments().getSerializable("festival");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_head, container, false);
        SimpleDraweeView ivLogo = view.findViewById(R.id.iv_logo);
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catalog opens with no extras, whichever festival this header shows.
                Intent intent = new Intent(getActivity(), FestivalCatelogActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            }
        });
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(getResourceIdByName("f" + festival.getId())))
                .build();
        ivLogo.setImageURI(uri);
        return view;
    }

    public int getResourceIdByName(String imgName) {
        return getResources().getIdentifier(imgName, "mipmap", getActivity().getPackageName());
    }
}
