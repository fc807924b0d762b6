/*
 * Models a parsed user-task response: a code, an id and a list of tasks. Each task holds a type, a
 * start and end value and a list of cycle stages. Each stage holds a threshold, a finished flag
 * and a list of rewards. getTaskByType is the only method with logic; it scans the task list for
 * the first entry whose type matches. The nested entities are non-static inner classes, so each
 * instance is tied to an instance of its enclosing class.
 */
package com.qq.reader.module.usertask;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * 用户任务bean 包含各种任务的状态 时间等
 */
public class UserTaskBean extends BaseEntity {
    private int code;
    private long id;
    private java.util.List<TasksEntity> tasks;

    /**
     * Values compared against TasksEntity.getType. For example, getTaskByType(TASK_TYPE_READ)
     * looks for a task whose type is 1.
     */
    public static final int TASK_TYPE_READ = 1;
    public static final int TASK_TYPE_CONSUMPTION = 2;
    public static final int TASK_TYPE_FOLLOW = 3;
    /**
     * Reward type codes, separate from the task type codes. Because 2 and 3 also appear as task
     * types, a value means nothing without knowing which list it came from.
     */
    public static final int REWARD_TYPE_BOOKTICKET = 2;
    public static final int REWARD_TYPE_EXP = 3;

    public void setCode(int code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTasks(java.util.List<TasksEntity> tasks) {
        this.tasks = tasks;
    }

    public int getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public java.util.List<TasksEntity> getTasks() {
        return tasks;
    }

    /**
     * 根据任务type获取 任务
     *
     * @return TasksEntity
     */
    public TasksEntity getTaskByType(int type) {
        // A null or empty list skips the loop and falls through to return null, which is the same
        // result as no match.
        if (tasks != null && tasks.size() > 0) {
            int size = tasks.size();
            // Linear scan in list order, so if several tasks share a type the first one wins. For
            // tasks of types [2, 1, 1], asking for 1 returns the element at index 1.
            for (int i = 0; i < size; i++) {
                if (tasks.get(i).getType() == type) {
                    return tasks.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 单个任务
     */
    public class TasksEntity extends BaseEntity {
        private long id;
        private int type;
        private long start;
        private long end;
        /**
         * Null when not set, and nothing here replaces it with an empty list, so callers must
         * check before iterating.
         */
        private java.util.List<CycleEntity> cycle;

        public void setId(long id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setCycle(java.util.List<CycleEntity> cycle) {
            this.cycle = cycle;
        }

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public java.util.List<CycleEntity> getCycle() {
            return cycle;
        }

        /**
         * 包含阶段的数据信息   领取奖励等
         */
        public class CycleEntity extends BaseEntity {

            private int threshold;
            private boolean finished;
            private java.util.List<RewardsEntity> rewards;

            public void setThreshold(int threshold) {
                this.threshold = threshold;
            }

            public void setFinished(boolean finished) {
                this.finished = finished;
            }

            public void setRewards(java.util.List<RewardsEntity> rewards) {
                this.rewards = rewards;
            }

            public int getThreshold() {
                return threshold;
            }

            public boolean getFinished() {
                return finished;
            }

            public java.util.List<RewardsEntity> getRewards() {
                return rewards;
            }

            /**
             * 奖励类型，数量等信息
             */
            public class RewardsEntity extends BaseEntity {
                private int type;
                private int count;
                /**
                 * Received and finished are independent flags. No code here keeps them consistent,
                 * so a finished stage may still hold rewards not yet received.
                 */
                private boolean received;

                public void setType(int type) {
                    this.type = type;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setReceived(boolean received) {
                    this.received = received;
                }

                public int getType() {
                    return type;
                }

                public int getCount() {
                    return count;
                }

                public boolean getReceived() {
                    return received;
                }
            }
        }
    }
}
