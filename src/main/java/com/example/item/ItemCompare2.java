package com.example.item;

// Carries exactly what CompareActivity reads and writes for car 2: the members of ItemReview.
public class ItemCompare2 extends ItemReview {}
