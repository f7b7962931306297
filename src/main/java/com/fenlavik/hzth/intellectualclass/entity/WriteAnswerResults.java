/*
 * Holds one student's written answer: the preview and original image paths for the answer and for
 * the question, plus the student's name. Only the two answer images and the name have setters; the
 * question images are read-only.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class WriteAnswerResults {
	private String previewImage;
	private String originalImage;
	private String studentName;
	private String previewImageQuestion;
	private String originalImageQuestion;

	public String getPreviewImage() {
		return previewImage;
	}

	public void setPreviewImage(String previewImage) {
		this.previewImage = previewImage;
	}

	public String getOriginalImage() {
		return originalImage;
	}

	public void setOriginalImage(String originalImage) {
		this.originalImage = originalImage;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getPreviewImageQuestion() {
		return previewImageQuestion;
	}

	public String getOriginalImageQuestion() {
		return originalImageQuestion;
	}
}
