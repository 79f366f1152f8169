/*
 * An empty ActivityInterface subclass that adds no fields or behaviour.
 */
package com.lorsaren.system;

import com.lorsaren.ActivityInterface;

public class CommentFeedbackActivity extends ActivityInterface
{
}
