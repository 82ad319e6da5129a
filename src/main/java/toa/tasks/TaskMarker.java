/*
 * Declares an empty class with no fields or methods.
 */
package toa.tasks;

public class TaskMarker
{
}
