// Stand-in for the Cosmic platform: the user's answer to a confirm.
package kd.bos.form;

public enum MessageBoxResult { Yes, No }
