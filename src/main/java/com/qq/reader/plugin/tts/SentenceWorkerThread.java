/*
 * A thread that takes queued sentences one at a time and converts each with the converter chosen
 * by setMode. The converter enqueues the resulting speech on the queue given by setQueue.
 * Producers call addSentence, which numbers sentences in order under a lock and then puts them on
 * an unbounded queue. setMode should come before setKernel, because setKernel sets the text-book
 * charset only when a TxtSentenceConverter is already in place. clearQueue empties the pending
 * sentences, interrupts the thread and drops the converter, which ends run.
 */
package com.qq.reader.plugin.tts;

import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.plugin.tts.model.TtsSpeech;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SentenceWorkerThread extends TtsWorker {
	
	private BlockingQueue<TtsSentence> sentenceQueue = new LinkedBlockingQueue<TtsSentence>();
	private BaseKernel playerHost;
	private SentenceConverter worker;
	private TtsQueueInterface queue;
	/**
	 * True only while a conversion is in progress.
	 */
	boolean busy = false;
	/**
	 * The last number handed out; the first sentence gets 1.
	 */
	private int sequence = 0;

    private Object lock =  new Object();
	@Override
	public void setQueue(TtsQueueInterface queue) {
		this.queue = queue;
	}

	@Override
	public void clearQueue() {
		sentenceQueue.clear();
		// Interrupting wakes a blocked take so that run exits through its catch; nulling worker
		// also stops the loop at its next check.
		this.interrupt();
		worker = null;
	}

	@Override
	public void setKernel(BaseKernel playerHost) {
		this.playerHost = playerHost;
		// a text book's places are counted in its own encoding
		if (worker instanceof TxtSentenceConverter && playerHost.getInput() instanceof TextBookFile) {
			((TxtSentenceConverter) worker).setCharset(((TextBookFile) playerHost.getInput()).getCharsetName());
		}
	}
	
	@Override
	public void run() {
		try {
			TtsSentence sentence = sentenceQueue.take();
			if(null == sentence)
				return ;
			do
			{
			    // The field is read once into a local, so a clearQueue between the check and the
			    // call cannot null it mid-call.
			    SentenceConverter current = worker;
			    if (null == current)
			        return;
			    busy = true;
			    current.convertSentence(sentence, queue);
			    busy = false;
			    sentence = sentenceQueue.take();
			}
			while(null != sentence);
			return ;
		} catch (InterruptedException e) {
			Log.printErrStackTrace("SentenceProducer", e, null, null);
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void addSentence(TtsSentence sentence) {
		try {
	        synchronized(lock)
	        { 
	            if(null == sentence)
	                return;
	            // Pre-increment, so numbering starts at 1 and stays in the order of addSentence
	            // calls.
	            sentence.setSequence(++sequence);
	        }
			sentenceQueue.put(sentence);
		} catch (InterruptedException e) {
			Log.printErrStackTrace("SentenceProducer", e, null, null);
			e.printStackTrace();
		}
	}

	@Override
	public void sendCommand(int mode) {
		// Queues a command-only speech item directly on the output queue, skipping conversion.
		TtsSpeech result = new TtsSpeech();
	    result.setCommand(mode);
		queue.enqueue(result);
	}

	@Override
	public void setMode(int mode) {
		switch(mode){
		case 1:
			worker = new DefaultSentenceConverter();
			break;
		case 2:
			worker = new TxtSentenceConverter();
			break;
		case 4:
			worker = new EpubSentenceConverter();
			break;
	    default:
	    	worker = new OtherSentenceConverter();
	    	break;
		}
		
	}

	@Override
	public int getPosition() {
		// Asks the kernel whether TTS is playing, discards the answer and reports 0.
		playerHost.isTtsPlaying();
		return 0;
	}

	@Override
	public int getIndex() {
		try {
			// Starts TTS on the kernel; a failure is logged, and 0 is returned either way.
			playerHost.startTts();
		} catch (Exception e) {
			Log.printErrStackTrace("SentenceProducer", e, null, null);
		}
		return 0;
	}

	@Override
	public void applyRange(TtsSpeech speech) {
		playerHost.applyRange(speech);
	}

	@Override
	public boolean isLocalBook() {
		boolean isLocalBook = false;
		try {
			// A book network id of 0 marks a local book; any exception leaves the result false.
			isLocalBook = playerHost.getInput().getBook()
					.getBookNetId() == 0;
		} catch (Exception e) {
			Log.printErrStackTrace("SentenceProducer", e, null, null);
		}

		if (isLocalBook) {
			return true;
		} else {
			return false;
		}
	}

}
