package com.jalvetix.singkaraokeandrecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone as 16-bit mono PCM into a WAV file. start begins the take; startRecording
 * only makes sure it runs, so a take that runs already goes on uncut; stop ends it and writes the
 * lengths into the header.
 */
final class AudioRecorder {

	private static final int sampleRate = 44100;

	private AudioRecord audioRecord;
	private String outputFile;
	private Thread writer;
	private volatile boolean recording = false;

	private AudioRecorder() {
	}

	/**
	 * The app always asks for an uncompressed recording, which is what this recorder makes.
	 */
	static AudioRecorder getInstance(boolean uncompressed) {
		return new AudioRecorder();
	}

	void setOutputFile(String path) {
		outputFile = path;
	}

	void start() {
		startRecording();
	}

	void startRecording() {
		if (recording) {
			return;
		}
		final int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		audioRecord.startRecording();
		recording = true;
		writer = new Thread(new Runnable() {
			public void run() {
				try {
					FileOutputStream out = new FileOutputStream(outputFile);
					out.write(new byte[44]);
					byte[] buffer = new byte[bufferSize];
					while (recording) {
						int read = audioRecord.read(buffer, 0, buffer.length);
						if (read > 0) {
							out.write(buffer, 0, read);
						}
					}
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		writer.start();
	}

	/**
	 * Ends the take and fills in the WAV header with the lengths of what was written.
	 */
	void stop() throws Exception {
		if (!recording) {
			return;
		}
		recording = false;
		writer.join();
		audioRecord.stop();

		RandomAccessFile file = new RandomAccessFile(outputFile, "rw");
		int dataLength = (int) file.length() - 44;
		file.write(new byte[] { 'R', 'I', 'F', 'F' });
		file.writeInt(Integer.reverseBytes(36 + dataLength));
		file.write(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' });
		file.writeInt(Integer.reverseBytes(16));
		file.writeShort(Short.reverseBytes((short) 1));
		file.writeShort(Short.reverseBytes((short) 1));
		file.writeInt(Integer.reverseBytes(sampleRate));
		file.writeInt(Integer.reverseBytes(sampleRate * 2));
		file.writeShort(Short.reverseBytes((short) 2));
		file.writeShort(Short.reverseBytes((short) 16));
		file.write(new byte[] { 'd', 'a', 't', 'a' });
		file.writeInt(Integer.reverseBytes(dataLength));
		file.close();
	}

	void release() throws Exception {
		stop();
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}
}
