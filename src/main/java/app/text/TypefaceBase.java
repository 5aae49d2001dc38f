/*
 * Declares an abstract subclass of TypefaceBaseHolder that adds no members.
 */
package app.text;

public abstract class TypefaceBase extends TypefaceBaseHolder {}
