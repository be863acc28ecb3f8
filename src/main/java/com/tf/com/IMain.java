package com.tf.com;

/**
 * The program that embeds the viewer, as its dialogs may know it.
 */
public interface IMain {
}
