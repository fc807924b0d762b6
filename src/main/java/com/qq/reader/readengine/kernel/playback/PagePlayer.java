/*
 * Adapts BaseKernel to a PlaybackState, forwarding page count, marks, progress, length, text and
 * page lookups to it. The constructor installs the same state as core and as the TTS player's
 * source. layout re-binds the input at index 0, then reloads or updates the state. It may release
 * the state and clears the dirty flag last.
 */
package com.qq.reader.readengine.kernel.playback;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.plugin.tts.TtsPlayer;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.FileParseHook;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageIndex;

import java.io.IOException;

public class PagePlayer extends BaseKernel {
	
	PlaybackState playback = new PlaybackState();

	public PagePlayer() {
		core = playback;
		tts = new TtsPlayer(core);
		// the read-aloud controller reads this kernel's pages
		bindTts();
	}
	
	public void setInput(BookContainer input, int index, boolean remote) {
		playback.setBook(input, index, remote);
	}

	public void updatePlayback(boolean backward, boolean initial) {
		// A full reload plus prefetch happens on the initial pass, when the state is not ready, or
		// when it asks for a reload. Otherwise the state only steps incrementally in the given
		// direction.
		if (initial || !playback.isReady() || playback.needsReload()) {
			playback.reload(backward);
			playback.prefetch(backward);
		} else {
			playback.update(backward);
		}
	}

	@Override
	public void setReadPage(PageRenderer readPage) {
		this.readPage = readPage;
		playback.setReadPage(readPage);
	}

	@Override
	public int getPageCount() {
		return playback.getPageCount();
	}

	protected void releasePlayback() {
		playback.release();
	}

	@Override
	public boolean isAtEnd() {
		return playback.isAtEnd();
	}
	
	@Override
	public Mark getMark(int index) {
		return playback.getMark(index);
	}
	
	@Override
	public Double getProgress() {
		return playback.getProgress();
	}
	
	@Override
	public long getLength() {
		return playback.getLength();
	}
	
	@Override
	public boolean gotoMark(ChapterMarkInfo mark, boolean pending, boolean quick, boolean silent) throws IOException {
        boolean ret = playback.gotoMark(mark, pending);
        // quick is passed as release, and down and goon are both true. A non-silent jump therefore
        // always takes the full reload and prefetch path, with backward set to true.
        if (!silent)
        	layout(quick, true, true);
        return ret;
    }
	
    @Override
    public void layout(boolean release, boolean down, boolean goon) {
        setInput(input, 0, true);
        updatePlayback(down, goon);
        
        if(release)
        	releasePlayback();

        playback.setDirty(false);
    }
    
    @Override
    public ReadPageController getPageView(){
    	return playback.getPageView();
    }

	@Override
	public final String getPageLabel() {
		// Inputs with read type 1, and FileParseHook inputs, get an empty label instead of the
		// base one.
		if(input!=null && input.getBook()!=null && input.getBook().getReadType()==1){
			return "";
		}
		if(input instanceof FileParseHook){
			return "";
		}
		return super.getPageLabel();
	}

    @Override
    public void onReset() {
        playback.reset(false);
    }

    @Override
    public boolean addMark(Mark mark) {
    	// Always reports false; this kernel stores no marks.
    	return false;
    }

    /** The laid-out page at the index (null if there is none). */
    public PlaybackState.Page getPage(PageIndex index) {
        return playback.getPage(index);
    }

    /** The text between two places. */
    public String getText(ChapterMarkInfo from, ChapterMarkInfo to) {
        return playback.getText(from, to);
    }
}
