package com.torlevia.indescribable.feature.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.feature.MainActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Store;

/** J15: publishing a red-packet dynamic from MainFragment's publish button. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {
    private MainActivity main;
    private View root;

    @After
    public void close() {
        Screens.closeAll();
    }

    private void openPublish() {
        main = Screens.launch(MainActivity.class);
        // The publish button has to be visible on MainActivity before it is tapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_publish).getVisibility());
        Screens.click(main.findViewById(R.id.iv_publish));
        // The top fragment after the tap is cast to RedpacketDynamicFragment, so any other
        // fragment fails here with a ClassCastException.
        root = ((RedpacketDynamicFragment) Screens.top(main)).getView();
    }

    private RecyclerView photos() {
        return root.findViewById(R.id.rv_photo);
    }

    /** Taps the add tile, chooses the gallery and answers it with {@code count} PNG files. */
    private void pickPhotos(int count) throws Exception {
        // The grid's last child is the add tile, so n pictures make n+1 items; three picks give
        // the 4 asserted below.
        Screens.tapRow(photos().getChildAt(photos().getChildCount() - 1));
        Screens.click(Screens.dialog().findViewById(R.id.rl_gallery));
        // The recorded gallery request is handed back unchanged to receiveResult, so the activity
        // matches the answer to its own request.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Each pick is a real 40x40 PNG in the cache dir, named pick0.png, pick1.png and so
            // on, so that loading a picture reads a file that exists.
            File png = new File(main.getCacheDir(), "pick" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(png));
            // The first item creates the ClipData with the image/png type and later ones are
            // appended, which answers the request as a multiple selection.
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, data);
        Screens.settle();
    }

    private void chooseTag(String tag) {
        Screens.click(Screens.byText(root.findViewById(R.id.tfl_tag), tag));
    }

    @Test
    public void picksPreviewsDeletesAndPublishesToTheAuthorsPage() throws Exception {
        Store store = Screens.backend().store;
        Screens.signIn("13800000001");
        openPublish();
        chooseTag("旅行");
        // The description is typed into et_write; the publish step reads it back as the dynamic's
        // text.
        Screens.type(root, R.id.et_write, "海边的日落");
        pickPhotos(3);
        assertEquals(4, photos().getAdapter().getItemCount());
        // Checks the box on the second picture; once the first picture is deleted, that picture
        // moves to row 0.
        Screens.click(photos().getChildAt(1).findViewById(R.id.cb_check));

        // The first picture is previewed and deleted; the change comes back to the grid, and the
        // checked picture stays checked in its new row.
        Screens.tapRow(photos().getChildAt(0));
        Activity preview = Screens.follow(main);
        // "1/3" is the first of three pictures; after the delete, the same page shows "1/2".
        assertEquals("1/3", ((android.widget.TextView) preview.findViewById(R.id.tv_page)).getText().toString());
        Screens.click(preview.findViewById(R.id.fl_delete));
        assertEquals("1/2", ((android.widget.TextView) preview.findViewById(R.id.tv_page)).getText().toString());
        preview.onBackPressed();
        Screens.settle();
        // 3 items: the two pictures that are left plus the add tile.
        assertEquals(3, photos().getAdapter().getItemCount());

        Screens.click(root.findViewById(R.id.rl_title_right));
        // The new dynamic is the last one in the store; the seeded store holds 8 (see the third
        // test), so it is the ninth with id 9, and uid 1 belongs to the phone number signed in
        // above.
        Store.Dynamic d = store.dynamics.get(store.dynamics.size() - 1);
        assertEquals(9, d.id);
        assertEquals(1, d.uid);
        assertEquals("海边的日落", d.text());
        assertEquals(List.of("旅行"), d.tags);
        // One price for each remaining picture, in grid order: the checked picture at 10 and the
        // other at 0.
        assertEquals(List.of(10L, 0L), d.prices);
        Activity page = Screens.follow(main);
        assertTrue(page instanceof PersonalDetailsActivity);
        // The author's page lists it under the pinned dynamic.
        RecyclerView list = page.findViewById(R.id.rv_dynamic);
        // Scrolling to the last item gets its row bound before the texts are read, because the new
        // dynamic comes after the pinned one.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.settle();
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("海边的日落"));
    }

    @Test
    public void aTagTypedWhenAFifthIsCheckedIsDroppedAndNoOtherTagWithIt() {
        Screens.backend();
        Screens.signIn("13800000001");
        openPublish();
        // Four preset tags are checked before the input is filled.
        for (String tag : List.of("自拍", "旅行", "美食", "健身")) {
            chooseTag(tag);
        }
        // Typed into the last tag, the input, with the keyboard up: no layout pass takes the tag
        // before the fifth check.
        ViewGroup tagLayout = root.findViewById(R.id.tfl_tag);
        ((EditText) tagLayout.getChildAt(tagLayout.getChildCount() - 1).findViewById(R.id.et_tag)).setText("海边");
        Screens.byText(tagLayout, "萌宠").performClick();
        Screens.settle();
        List<String> tags = Screens.texts(tagLayout);
        // The layout must still show "音乐" and must not hold the typed "海边" as a tag.
        assertTrue(tags.toString(), tags.contains("音乐") && !tags.contains("海边"));
    }

    @Test
    public void aPictureAndATagAreNeededButNotADescription() throws Exception {
        Store store = Screens.backend().store;
        Screens.signIn("13800000003");
        openPublish();
        Screens.click(root.findViewById(R.id.rl_title_right));
        // With neither a picture nor a tag, the picture is asked for first; with one picture, the
        // tag is asked for next.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        pickPhotos(1);
        Screens.click(root.findViewById(R.id.rl_title_right));
        assertEquals("请至少选择一个标签", ShadowToast.getTextOfLatestToast());
        // Still 8: neither refused attempt stored a dynamic.
        assertEquals(8, store.dynamics.size());

        chooseTag("自拍");
        Screens.click(root.findViewById(R.id.rl_title_right));
        assertEquals(9, store.dynamics.size());
        // Index 8 is the new, ninth dynamic; an empty description is stored as "".
        assertEquals("", store.dynamics.get(8).text());
        assertTrue(Screens.follow(main) instanceof PersonalDetailsActivity);
    }
}
